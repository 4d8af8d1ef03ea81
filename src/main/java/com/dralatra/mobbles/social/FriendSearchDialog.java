/*
 * Builds the add-a-friend dialog from the social_add_mobble layout and wires its three buttons.
 * The validate button goes to FriendSearchClickListener, which receives the input field, the
 * context and the handler. The share button goes to ShareClickListener, and the discover button
 * goes to DiscoverClickListener. The discover button is hidden when PlayerPrefs.socialEnabled is
 * false. showMessage gives the listeners a simple titled dialog with an OK button.
 */
package com.dralatra.mobbles.social;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;

public final class FriendSearchDialog extends BaseDialog {

    /**
     * Kept so that showMessage can build further dialogs after construction.
     */
    Context mContext;

    MessageDialog waitDialog;

    private Typeface mTypeface;

    public FriendSearchDialog(Context context, Handler handler) {
        super(context, (byte) 0);
        mContext = context;

        // The same typeface is applied to the header, the second sub text and the validate button.
        mTypeface = MActivity.getCoasterTypeface(mContext);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent and then set as the whole content view of the dialog.
        View v = inflater.inflate(R.layout.social_add_mobble, null);
        setContentView(v);

        TextView title = ((TextView)v.findViewById(R.id.social_add_mobble_header));
        title.setTypeface(mTypeface);

        final EditText input = (EditText) v.findViewById(R.id.input);

        final Button valButton = (Button) v.findViewById(R.id.social_add_mobble_button);
        final View shareButton = v.findViewById(R.id.social_share_button);

        TextView text2 = ((TextView) v.findViewById(R.id.sub_text2));
        text2.setTypeface(mTypeface);
        valButton.setTypeface(mTypeface);
        valButton.setOnClickListener(new FriendSearchClickListener(this, input, context, handler));

        shareButton.setOnClickListener(new ShareClickListener(this, context));

        final FrameLayout discoverButton = (FrameLayout) v.findViewById(R.id.discover_button);
        discoverButton.setOnClickListener(new DiscoverClickListener(this));

        TextView text = (TextView) discoverButton.findViewById(R.id.discover_text);
        MActivity.styleText(text, mContext);

        // The flag is checked only once, at construction, so changing it later does not affect a
        // dialog that is already built.
        if (!PlayerPrefs.socialEnabled) {
            discoverButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new dialog on each call, titled with the given message and closed by its OK button.
     */
    void showMessage(String message) {
        BaseDialog dialog = new BaseDialog(mContext, (byte) 0);
        dialog.setTitle(message);
        dialog.setPositiveButtonResource(R.string.ok, null);
        dialog.show();
    }
}
