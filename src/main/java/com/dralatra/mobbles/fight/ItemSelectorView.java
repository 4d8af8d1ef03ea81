/*
 * Shows a fighter's items one at a time: a background wheel bitmap with an overlay sprite centred
 * on it that holds the current item's image. The constructor starts an endless timeline that
 * pulses the overlay's type 4 value up to 255 and back to 0, 500 ms each way. ItemCycleCallback
 * runs at the end of each cycle. Item bitmaps are decoded once per FightItemState object and
 * cached.
 */
package com.dralatra.mobbles.fight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.Sprite;

import java.util.ArrayList;
import java.util.HashMap;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

public final class ItemSelectorView extends Sprite {
	/**
	 * FightItemState keeps Object's identity equality, so a new state object decodes its bitmap
	 * again even if its type is the same.
	 */
	private HashMap<FightItemState, Bitmap> itemBitmaps = new HashMap<FightItemState, Bitmap>();

	private Context context;

	ArrayList<FightItemState> items;

	private boolean started;

	private Bitmap background;
	private Sprite overlay;

    private TweenManager tweenManager;

    int selectedIndex;

	public ItemSelectorView(Context con, boolean startStopped, TweenManager tweenManager) {
		this.context = con;

        // started is set true whatever startStopped says, and the pulse timeline below begins at
        // once.
        started = true;

		background =
				BitmapFactory.decodeResource(context.getResources(), R.drawable.itemwheelbg);
		overlay = new Sprite();

        this.tweenManager = tweenManager;
        // The callback is limited to END on the second tween, so it fires once per cycle as the
        // value reaches 0, just before the next rise.
        Timeline.createSequence()
				.push(Tween.to(overlay, 4, 500).ease(Linear.INOUT).target(
						255.0f))
				.push(Tween.to(overlay, 4, 500).ease(Linear.INOUT).target(
						0.0f).setCallback(new ItemCycleCallback(this)).setCallbackTriggers(TweenCallback.END)).repeat(-1, 0).start(tweenManager);
	}

    @Override
    public final void setAlpha(float alpha) {
        super.setAlpha(alpha);
        overlay.setAlpha(alpha);
    }

    @Override
    public final void setPosition(float x, float y) {
        super.setPosition(x, y);
        // Centres the overlay on the background bitmap's unscaled size. With a 200x200 background
        // at x = 10 and an 80x80 overlay, the overlay x is 10 + 100 - 40 = 70.
        overlay.setPosition(x + (background.getWidth() / 2) - (overlay.getScaledWidth() / 2),
                this.y + (background.getHeight() / 2) - (overlay.getScaledHeight() / 2));
    }

    public final void setItems(ArrayList<FightItemState> itemList) {
		items = itemList;
		// A null or empty list hides the view. Otherwise any missing bitmaps are decoded and the
		// item at selectedIndex is shown again.
		if (items != null && items.size() != 0) {
			hidden = false;

			for (FightItemState f : itemList) {
				if (itemBitmaps.get(f) == null) {
					Bitmap btmp =
							BitmapFactory.decodeResource(context.getResources(),
									FightItem.getDrawableResourceIdForItem(f));
					itemBitmaps.put(f, btmp);
				}
			}
			showItem(selectedIndex);
			return;
		}
		hidden = true;
	}

	public static void noop() {
	}

	public final void showItem(int index) {

		// Indices outside the list are ignored, but items must already be set or the size check
		// throws.
		if (index >= 0 && index < items.size()) {
			overlay.setImage(itemBitmaps.get(items.get(index)));
		}
	}

    @Override
    public final void draw(Canvas canvas) {
		// Draws nothing while there are no items, whatever hidden says.
		if (items != null && items.size() > 0) {
			canvas.drawBitmap(background, x, y, paint);
			overlay.draw(canvas);
		}
	}
}
