/*
 * One-second countdown tick for a ZoneDialog: while time is left and the dialog is showing, it
 * writes the remaining time into the title, decrements it and posts itself again; otherwise it
 * dismisses the dialog.
 */
package com.dralatra.mobbles.catching;

final class CountdownRunnable
implements Runnable {
    final ZoneDialog zone;
    private final String format;

    CountdownRunnable(ZoneDialog zoneDialog, String format) {
        this.zone = zoneDialog;
        this.format = format;
    }

    @Override
    public final void run() {
        String logText = "time remaining = " + this.zone.secondsLeft;
        // Example: 3725 seconds left gives 5 s, 62 % 60 = 2 min and 1 h, shown as "1:02:05";
        // minutes and seconds are padded to two digits but hours are not.
        if (this.zone.secondsLeft > 0 && this.zone.isShowing()) {
            int seconds = this.zone.secondsLeft % 60;
            int minutes = this.zone.secondsLeft / 60 % 60;
            String secondsText = seconds > 9 ? "" + seconds : "0" + seconds;
            String minutesText = minutes > 9 ? "" + minutes : "0" + minutes;
            int hours = this.zone.secondsLeft / 3600;
            String timeText = String.valueOf(hours) + ":" + minutesText + ":" + secondsText;
            this.zone.title.setText(String.format(this.format, timeText));
            ZoneDialog zoneDialog = this.zone;
            zoneDialog.secondsLeft = zoneDialog.secondsLeft - 1;
            this.zone.handler.postDelayed(this, 1000);
            return;
        }
        this.zone.dismiss();
    }
}
