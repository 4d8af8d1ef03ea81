/*
 * Pages through a TutoSession's steps in one dialog. The constructor inflates the layout, styles
 * it, wires both buttons to onClick and shows the first step. onClick moves index forward and
 * calls showStep until the last step, whose button closes the dialog. The close button appears
 * only after setClickListener receives a listener, which it then calls before dismissing.
 */
package com.dralatra.mobbles;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A tutorial popup: shows the session's pages one after another; the button on the last page
 * closes the popup, and its close control notifies the click listener and closes it.
 */
public final class TutoPopup extends Dialog implements View.OnClickListener {
    private final TutoSession session;
    private final TextView textView;
    private final ImageView imageView;
    private final Button nextButton;
    private final Button closeButton;
    private View.OnClickListener clickListener;
    /**
     * The step on screen, from 0 to steps.size() - 1.
     */
    private int index;

    TutoPopup(final Context context, final Handler handler, final TutoSession session,
              final DialogInterface.OnDismissListener dismissListener) {
        super(context);
        this.session = session;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must be set before the findViewById calls below can find the views.
        setContentView(R.layout.tuto_popup);
        textView = (TextView) findViewById(R.id.tuto_text);
        imageView = (ImageView) findViewById(R.id.tuto_image);
        nextButton = (Button) findViewById(R.id.tuto_next);
        closeButton = (Button) findViewById(R.id.tuto_close);
        MActivity.styleText(textView, context);
        MActivity.styleButton(nextButton, context);
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setOnDismissListener(dismissListener);
        // Reads step 0 at once, so the session must hold at least one step, or get(0) throws.
        showStep();
    }

    public final TutoPopup setClickListener(final View.OnClickListener listener) {
        clickListener = listener;
        // The close button is hidden without a listener, so onClick can call the listener without
        // a null check.
        closeButton.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        return this;
    }

    private void showStep() {
        final TutoStep step = session.steps.get(index);
        textView.setText(step.textRes);
        imageView.setImageResource(step.drawableRes);
        // With three steps, index 2 shows OK and indexes 0 and 1 show the next label.
        nextButton.setText(index == session.steps.size() - 1 ? R.string.dialog_ok : R.string.tuto_next);
    }

    @Override
    public final void onClick(final View v) {
        if (v == closeButton) {
            // The listener runs before dismiss, which then fires the dismiss listener passed to
            // the constructor.
            clickListener.onClick(v);
            dismiss();
        } else if (index < session.steps.size() - 1) {
            index++;
            showStep();
        } else {
            dismiss();
        }
    }
}
