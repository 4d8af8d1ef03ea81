/*
 * When the name dialog closes, this calls showTutorialPopup(false), sets the mobble's satiety to
 * 400, then tells the activity the name dialog is done.
 */
package com.dralatra.mobbles.casual;

import android.content.DialogInterface;

final class NameDialogDismissListener implements DialogInterface.OnDismissListener {
    final NameDialogRunnable parent;

    NameDialogDismissListener(final NameDialogRunnable parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        parent.activity.showTutorialPopup(false);
        parent.activity.mobble.setSatiety(400.0f);
        parent.activity.onNameDialogDismissed();
    }
}
