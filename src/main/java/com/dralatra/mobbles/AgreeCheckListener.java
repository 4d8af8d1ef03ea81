/*
 * Keeps the disclaimer's accept button in step with the agreement checkbox: clickable at full
 * opacity when checked, unclickable at half opacity when unchecked.
 */
package com.dralatra.mobbles;

import android.widget.CompoundButton;

import com.dralatra.mobbles.util.ViewHelper;

/**
 * listener for the CheckBox.
 */
final class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DisclaimerDialog dialog;

    AgreeCheckListener(final DisclaimerDialog target) {
        this.dialog = target;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView,
            final boolean isChecked) {
        // Clickability and alpha are set together so the faded look matches the disabled state.
        AgreeCheckListener.this.dialog.acceptButton.setClickable(isChecked);
        ViewHelper.setAlphaCompat(AgreeCheckListener.this.dialog.acceptButton, isChecked
                ? 1
                : 0.5f);
    }
}
