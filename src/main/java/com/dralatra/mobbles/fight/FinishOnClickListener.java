/*
 * Click listener that finishes its activity whenever the view it is attached to is clicked.
 */
package com.dralatra.mobbles.fight;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
    final NewFightMobblesActivity activity;

    FinishOnClickListener(NewFightMobblesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
