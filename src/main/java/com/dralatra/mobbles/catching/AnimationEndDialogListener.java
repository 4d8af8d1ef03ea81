package com.dralatra.mobbles.catching;

import android.view.animation.Animation;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.AnimationAdapter;
import com.dralatra.mobbles.ui.BaseDialog;

/**
 * Callback that shows a message dialog once the animation has ended.
 *
 */
final class AnimationEndDialogListener extends AnimationAdapter {
    final BaitActivity activity;

    /**
     * @param a The calling activity
     */
    AnimationEndDialogListener (final BaitActivity a) {
        activity = a;
    }

    @Override
    public final void onAnimationEnd(final Animation a) {
        // The arrival dialog is shown only once the animation has ended; passing null leaves the
        // OK button without a click handler.
        final BaseDialog exclamation =
                new BaseDialog(activity, (byte) 0);
        exclamation.setTitleResource(R.string.mobble_arrived_title);
        exclamation.setPositiveButtonResource(R.string.ui_ok, null);
        exclamation.show();
    }
}
