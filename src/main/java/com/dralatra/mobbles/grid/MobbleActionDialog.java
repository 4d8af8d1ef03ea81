package com.dralatra.mobbles.grid;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.util.ViewHelper;

/**
 * A layout of several buttons in a {@link View}, used as dialog content.
 *
 */
public final class MobbleActionDialog {

    /**
     * Built once in the constructor and returned unchanged by getView().
     */
    private View view;

    /**
     * Constructor
     *
     * @param context used to inflate the view
     * @param onClickListener1 button 1
     * @param onClickListener2 button 2
     * @param onClickListener3 button 3
     */
    public MobbleActionDialog(Context context, View.OnClickListener onClickListener1,
                              View.OnClickListener onClickListener2, View.OnClickListener onClickListener3) {
        // set up text message
        view = View.inflate(context, R.layout.mobble_action_dialog, null);
        TextView tx = (TextView) (view.findViewById(R.id.dialog_title));

        // Dialog content inflated from mobble_action_dialog; the listeners go to button1, button2
        // and button3 in argument order, and the caller puts getView() in a dialog.
        Button button1 = (Button) (view.findViewById(R.id.button1));
        Button button2 = (Button) (view.findViewById(R.id.button2));
        Button button3 = (Button) (view.findViewById(R.id.button3));

        // The style indices do not follow button order: button2 gets 3 and button3 gets 2.
        ViewHelper.setButtonBackground(context, button1, 1);
        ViewHelper.setButtonBackground(context, button2, 3);
        ViewHelper.setButtonBackground(context, button3, 2);

        MActivity.styleText(tx, context);

        button1.setOnClickListener(onClickListener1);
        button2.setOnClickListener(onClickListener2);
        button3.setOnClickListener(onClickListener3);
    }

    /**
     * Get the inflated {@link View} with the {@link Button}s and a title.
     *
     * @return the custom view
     */
    public final View getView() {
        return view;
    }
}
