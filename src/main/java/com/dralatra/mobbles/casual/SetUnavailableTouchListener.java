/*
 * Reacts to a press on a set row that cannot be dragged. The id 0 entry clears the mobble's
 * current set. Any other set vibrates for 100 ms and opens a dialog: a NotificationDialog when the
 * mobble is not young, otherwise a prompt whose wording depends on whether the set is downloaded.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.MobbleSet;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.VibratorHelper;

final class SetUnavailableTouchListener implements android.view.View.OnTouchListener
{

    final MobbleSetAdapter owner;
    private final MobbleSet set;

    SetUnavailableTouchListener(MobbleSetAdapter adapter, MobbleSet set)
    {
        owner = adapter;
        this.set = set;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Only ACTION_DOWN (0) is handled, so one press opens one dialog.
        if (motionevent.getAction() == 0) {
        	if (set.mId == 0) {
        		owner.listener.mobble.setMobbleSet((MobbleSet) null, owner.context);
        		owner.listener.activity.setInteractive(true);
        	} else {
        		BaseDialog dialog = new BaseDialog(owner.context, (byte) 0);
        		VibratorHelper vibratorhelper = new VibratorHelper((Vibrator)owner.context.getSystemService(Context.VIBRATOR_SERVICE));
        		vibratorhelper.vibrate(100L);
        		if (!owner.mobble.isYoung()) {
        			(new NotificationDialog(owner.context, owner.handler, owner.context.getString(0x7f09009c), owner.context.getString(0x7f09009d), R.drawable.casual_locker_illu_outfits_205x170)).show();
        		} else {
        			String s;
        			if (!set.mIsDownloaded) {
        				s = owner.context.getResources().getString(0x7f0900a6);
        			} else {
        				s = owner.context.getString(0x7f0900a7);
        				// Only the downloaded case gets a negative button, and that button has no
        				// listener. In either case the positive button gets a SetShopClickListener
        				// for this set.
        				dialog.setNegativeButtonResource(0x7f09003f, null);
        			}
        			dialog.setTitle(s);
        			dialog.setPositiveButtonResource(0x7f090042, new SetShopClickListener(this, set));
        			dialog.show();
        		}
        	}
        }
        return false;
    }
}
