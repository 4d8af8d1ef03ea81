/*
 * Builds a short-lived dialog that shows a label and plays a sound effect when effects are
 * enabled. scheduleDismiss shows the dialog and closes it a second later, and
 * ProgressDismissRunnable then releases the player created here.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.OptionsSettings;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.SafeMediaPlayer;

public final class ProgressDialogTask extends BaseDialog {

    SafeMediaPlayer soundPlayer;

    public ProgressDialogTask(Context context, String label, int progress) {
        super(context, (byte) 0);
        // The player is created even when sound is off, so it is still released on dismissal.
        soundPlayer = SafeMediaPlayer.create(context, 0x7f050067);
        LayoutInflater layoutinflater = LayoutInflater.from(context);
        View view = layoutinflater.inflate(0x7f03002a, null);
        TextView textview = (TextView)view.findViewById(0x7f0600ae);
        textview.setText(label);
        TextView textview1 = (TextView)view.findViewById(0x7f0600af);
        // The second text view gets "+200" only as its tag, not as visible text.
        textview1.setTag((new StringBuilder("+")).append(200).toString());
        textview.setTypeface(MActivity.getCoasterTypeface(context));
        textview1.setTypeface(MActivity.getCoasterTypeface(context));
        if (OptionsSettings.fxOn)
            soundPlayer.start();
        setContentView(view);
    }

    // Shows the dialog right away and dismisses it one second later.
    public final void scheduleDismiss(Handler handler) {
        handler.post(new ProgressShowRunnable(this));
        handler.postDelayed(new ProgressDismissRunnable(this), 1000L);
    }
}
