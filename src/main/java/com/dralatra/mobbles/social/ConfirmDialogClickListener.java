/*
 * Bridges a dialog-button callback from the wallpaper prompt to a view click listener, so
 * confirming the prompt replays the original click on the trade button.
 */
package com.dralatra.mobbles.social;

import android.content.DialogInterface;
import android.widget.Button;

import com.dralatra.mobbles.ui.DebouncedClickListener;

/**
 * Send the request on click of the confirm button
 */
final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    private final DebouncedClickListener clickHandler;
    private final Button button;
    final ConfirmRequiredClickListener owner;

    ConfirmDialogClickListener(ConfirmRequiredClickListener confirmRequiredClickListener,
            DebouncedClickListener confirmOnResumeClickListener, Button tradeButton) {
        owner = confirmRequiredClickListener;
        clickHandler = confirmOnResumeClickListener;
        button = tradeButton;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog and button index are ignored; the saved trade button is passed as the clicked
        // view.
        clickHandler.onClick(button);

    }
}
