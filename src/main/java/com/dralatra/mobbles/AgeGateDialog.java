/*
 * Builds the age-gate dialog: a date picker with only its spinners is the content, and the OK
 * button gets a DatePickerConfirmListener that holds this dialog and the picker. The two chained
 * setters fill the package-private listener fields after construction, so call them before the
 * player can press OK.
 */
package com.dralatra.mobbles;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.dralatra.mobbles.ui.BaseDialog;

/**
 * The age gate: the player picks a birth date; DatePickerConfirmListener stores it and calls the
 * adult or the underage listener.
 */
final class AgeGateDialog extends BaseDialog {

    View.OnClickListener adultListener;
    View.OnClickListener underageListener;

    AgeGateDialog(final Context context) {
        super(context, (byte) 0);
        final DatePicker picker = new DatePicker(context);
        picker.setCalendarViewShown(false);
        setMessageResource(R.string.age_gate_title);
        setContentView(picker);
        setPositiveButtonResource(R.string.dialog_ok, new DatePickerConfirmListener(this, picker));
    }

    /** The listener for a player of 13 or more. */
    AgeGateDialog setOnClickListener(final View.OnClickListener listener) {
        adultListener = listener;
        return this;
    }

    /** The listener for a player under 13. */
    AgeGateDialog setNegativeOnClickListener(final View.OnClickListener listener) {
        underageListener = listener;
        return this;
    }
}
