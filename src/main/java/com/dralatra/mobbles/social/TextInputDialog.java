package com.dralatra.mobbles.social;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;

/**
 * Allows a user to input text in response to a simple question.
 */
public final class TextInputDialog extends BaseDialog {

    @SuppressWarnings("hiding")
    private EditText input;

    public TextInputDialog(Context context) {
        super(context, (byte) 0);

        // load the view
        View content = View.inflate(context, 2130903188, null);

        // style text items
        MActivity.styleText((TextView) content.findViewById(R.id.text_question), context);
        // getText reads this field, so the trade code id must stay in the inflated layout.
        input = (EditText) content.findViewById(R.id.edit_trade_code);
        setContentView(content);
    }

    /**
     * Get the user-inputted text.
     */
    public final String getText() {
        return input.getText().toString();
    }
}
