package com.dralatra.mobbles;

import android.view.View;
import android.widget.DatePicker;

import java.util.Date;

/**
 * listener for the age gate's date confirmation button.
 */
final class DatePickerConfirmListener implements View.OnClickListener {

    private final DatePicker picker;
    final AgeGateDialog owner;

    /**
     * @param picker
     *            the target date picker
     */
    DatePickerConfirmListener(final AgeGateDialog owner, DatePicker picker) {
        this.owner = owner;
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        // Starts from the current moment, so the time of day is kept and only the calendar fields
        // are replaced.
        Date date = new Date();
        // start from the first day so changing month or year cannot overflow
        date.setDate(1);
        date.setMonth(picker.getMonth());
        date.setYear(picker.getYear() - 1900);
        // The day is set last, while month and year change with the day at 1.
        date.setDate(picker.getDayOfMonth());

        // Store birth date
        MobbleApplication.preferences.edit().putString("birthdate", date.toGMTString())
                .commit();

        long diffMs = new Date().getTime() - date.getTime();
        // Whole 365-day years, with leap days not counted: 4745 days gives age 13.
        int age = (int) (diffMs / 1000 / 3600 / 24 / 365);
        String ageMessage = "age=" + age + " nbre de jours =" + (int) (diffMs / 1000 / 3600 / 24);

        // Both branches dismiss; listeners receive a null view.
        if (age < 13) {
            if (this.owner.underageListener != null) {
                this.owner.underageListener.onClick(null);
            }
            this.owner.dismiss();
        } else {
            if (this.owner.adultListener != null) {
                this.owner.adultListener.onClick(null);
            }
            this.owner.dismiss();
        }

    }
};
