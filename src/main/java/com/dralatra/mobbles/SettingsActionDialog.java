/*
 * Builds the settings help dialog: the given settingsData is formatted into the message text, the
 * positive button starts the feedback intent from the dialog's context, and the negative button
 * closes the dialog.
 */
package com.dralatra.mobbles;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.FileUtils;

/**
 * The settings screen's help dialog: shows the player's id and offers to write to support (the
 * feedback mail).
 */
final class SettingsActionDialog extends BaseDialog {

    SettingsActionDialog(final Context context, final Handler handler, final String settingsData) {
        super(context, (byte) 0);
        setTitleResource(R.string.settings_help_title);
        // settingsData fills the string's format placeholder.
        setMessage(context.getString(R.string.settings_help_text, settingsData));
        setPositiveButtonResource(R.string.settings_help_contact, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                context.startActivity(FileUtils.createFeedbackIntent());
            }
        });
        // A null listener on the close button.
        setNegativeButtonResource(R.string.common_close, null);
    }
}
