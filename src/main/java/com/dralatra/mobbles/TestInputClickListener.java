/*
 * Reads a number typed into the test dialog and starts downloading that mobble. The dialog is
 * closed only after the text has been parsed successfully.
 */
package com.dralatra.mobbles;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class TestInputClickListener implements View.OnClickListener {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final TestActivity activity;
    
    private final EditText input;
    private final Dialog dialog;
    
    //Constructor---------------------------------------------------------------
    /*package*/ TestInputClickListener(final TestActivity _activity,
                                       final EditText _input,
                                       final Dialog _dialog) {
        super();
        
        this.activity = _activity;
        
        this.input = _input;
        this.dialog = _dialog;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void onClick(final View v) {
        String txt = input.getText()
                          .toString();
        int num;
        try {
            num = Integer.parseInt(txt);
        } catch (final NumberFormatException e) {
            // Empty text, non-digits, or a value beyond the int range make parseInt throw. The
            // click then does nothing, and the dialog stays open for correction.
            return;
        }
        TestActivity.downloadMobble(this.activity, num);
        // The download is started before the dialog is dismissed.
        this.dialog
                .dismiss();
        return;
    }
}
