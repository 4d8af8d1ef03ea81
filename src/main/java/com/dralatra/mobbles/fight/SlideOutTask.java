package com.dralatra.mobbles.fight;

import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.dralatra.mobbles.R;

// Referenced classes of package com.dralatra.mobbles.fight:
// NewFightMobblesActivity, SlideOutEndListener

final class SlideOutTask implements Runnable {
	final NewFightMobblesActivity activity;

    SlideOutTask(NewFightMobblesActivity newFightmobblesactivity) {
        activity = newFightmobblesactivity;
    }

	@Override
	public final void run() {
		NewFightMobblesActivity.resetItemsShowing(activity, false);
		// The fight takes touches again from before the slide starts, not when it ends.
		activity.fightView.isReady = true;
		FrameLayout framelayout = (FrameLayout) activity.findViewById(2131099831);
		// Moves the loading view 300 pixels down over 200 ms.
		TranslateAnimation translateanimation = new TranslateAnimation(0.0F,
				0.0F, 0.0F, 300F);
		translateanimation.setDuration(200L);
		framelayout.startAnimation(translateanimation);
		// Children are removed only when the slide ends, so the content stays visible while it
		// moves.
		translateanimation.setAnimationListener(new SlideOutEndListener(this,
				framelayout));
	}
}
