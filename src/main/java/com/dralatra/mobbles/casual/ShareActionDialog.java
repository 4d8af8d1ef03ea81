/*
 * Looks like a dialog but never displays. show clears the activity's isShowing flag, starts a
 * Facebook share with the stored index and Bundle, and returns itself.
 */
package com.dralatra.mobbles.casual;

import android.os.Bundle;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.ui.BaseDialog;

public final class ShareActionDialog extends BaseDialog {

    private MActivity activity;
    private Bundle arguments;
    private int index;

    public ShareActionDialog(MActivity mactivity, int i, Bundle bundle) {
        super(mactivity, (byte) 0);
        activity = mactivity;
        index = i;
        arguments = bundle;
    }

    @Override
    public final BaseDialog show() {
        activity.isShowing = false;
        activity.shareOnFacebook(index, arguments);
        return this;
    }
}
