/*
 * Bonus item on the RPS wheel view: it keeps its kind, value, icon and paint, and creating one
 * pushes back the wheel's next spawn time.
 */
package com.dralatra.mobbles.fight;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import com.dralatra.mobbles.R;

public final class FightEffect
{
    final RpsWheelView owner;
    public String kind;
    public float value;
    Bitmap icon;
    Paint paint;
    int frame;

    public FightEffect(RpsWheelView rpswheelview, String s, float f)
    {
        owner = rpswheelview;
        kind = s;
        value = f;
        int resId;
        // "heal" and "killerAttack" map to their own icons; any other kind uses resource id 0.
        if (s.equals("heal"))
            resId = R.drawable.fight_bonus_heal_57x105;
        else if (s.equals("killerAttack"))
            resId = R.drawable.fight_bonus_bombe_57x105;
        else
            resId = 0;
        icon = BitmapFactory.decodeResource(rpswheelview.context.getResources(), resId);
        paint = new Paint();
        // Next spawn becomes now plus 0 to just under 2000 ms, e.g. a Math.random() of 0.25 gives
        // now + 500 ms.
        rpswheelview.nextSpawnTime = (long)((double)System.currentTimeMillis() + Math.random() * 2000D);
    }
}
