/*
 * Runs when a watched animation ends: it resets the item button's image, grows the button back
 * from nothing and makes a click open the items view.
 */
package com.dralatra.mobbles.fight;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.AnimationAdapter;

// Referenced classes of package com.dralatra.mobbles.fight:
// NewFightMobblesActivity

final class ButtonPulseListener extends AnimationAdapter {
	final NewFightMobblesActivity activity;

	ButtonPulseListener(NewFightMobblesActivity newFightmobblesactivity) {
		activity = newFightmobblesactivity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.itemImage.setImageResource(R.drawable.interface_bouton_fightitems_0_80x85);
		// Both axes scale from 0 to 1 around 0.5 of the view's own size (type 1,
		// Animation.RELATIVE_TO_SELF), so the button grows from its centre over 250 ms.
		ScaleAnimation scaleanimation = new ScaleAnimation(0.0F, 1.0F, 0.0F,
				1.0F, 1, 0.5F, 1, 0.5F);
		scaleanimation.setDuration(250L);
		// fillAfter keeps the full-size end state instead of snapping back.
		scaleanimation.setFillAfter(true);
		activity.itemImage.startAnimation(scaleanimation);
		activity.itemImage
				.setOnClickListener(new ButtonPulseClickListener(this));
	}
}
