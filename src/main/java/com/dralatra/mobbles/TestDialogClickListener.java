/*
 * Handles a click on a test dialog button. It collects the numbers labelled on every checked box
 * into the selected list and starts downloading from index 0 of that list.
 */
package com.dralatra.mobbles;

import android.content.DialogInterface;
import android.widget.CheckBox;

import java.util.ArrayList;

final class TestDialogClickListener implements DialogInterface.OnClickListener {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final TestActivity activity;
    
    private final ArrayList checkBoxes;
    private final ArrayList selected;
    
    //Constructor---------------------------------------------------------------
    /*package*/ TestDialogClickListener(final TestActivity _activity,
                                        final ArrayList _checkBoxes,
                                        final ArrayList _selected) {
        super();
        
        this.activity = _activity;
        
        this.checkBoxes = _checkBoxes;
        this.selected = _selected;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void onClick(final DialogInterface dialog,
                              final int which) {
        // The selected list is never cleared here, so a second click appends the same numbers
        // again. For example, boxes "12" and "40" give [12, 40] and then [12, 40, 12, 40].
        for (Object o : this.checkBoxes) {
            CheckBox cb = (CheckBox) o;
            if (cb.isChecked()) {
                String txt = cb.getText()
                               .toString();
                // Each checked box's label must be a plain decimal integer, because
                // Integer.parseInt throws on anything else.
                int num = Integer.parseInt(txt);
                this.selected
                         .add(Integer.valueOf(num));
            }
        }
        // Downloading begins at index 0, the first checked number in box order. The which argument
        // is ignored, so any button triggers it.
        TestActivity.downloadMobbleAt(this.activity,
                                 this.selected,
                                 0);
        return;
    }
}
