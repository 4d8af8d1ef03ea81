/*
 * Listener for SlideOutTask's slide: the container is emptied only when the translation ends, so
 * its views stay visible while they slide away.
 */
package com.dralatra.mobbles.fight;

import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.dralatra.mobbles.ui.AnimationAdapter;

// Referenced classes of package com.dralatra.mobbles.fight:
// SlideOutTask

final class SlideOutEndListener extends AnimationAdapter {
	private final FrameLayout container;
    final SlideOutTask owner;

    SlideOutEndListener(SlideOutTask task, FrameLayout framelayout) {
        super();
        owner = task;
        container = framelayout;
    }

	@Override
	public final void onAnimationEnd(Animation animation) {
        container.removeAllViews();
    }
}
