/*
 * Builds a confirmation popup that shows the user's Mobble beside the friend's Mobble, each with
 * its name, owner name, level and a sprite loaded through the image cache. The incoming flag picks
 * both the middle icon and the positive button label. The caller's DialogInterface listener is
 * wrapped in a ConfirmTradeDialogClickListener, which calls it with a null dialog and index 0 when
 * the positive button is pressed. The negative button has no listener.
 */
package com.dralatra.mobbles.social;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.ImageLoader;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.HexUtil;
import com.dralatra.mobbles.util.imagecache.ImageCache;

/**
 * When trading, shows a popup that asks the user to confirm the trade of two Mobbles.
 */
public final class ConfirmTradeDialog extends BaseDialog {
    public ConfirmTradeDialog(boolean incoming, Context context, Mobble mine, Mobble friend,
            String friendName, android.content.DialogInterface.OnClickListener listener) {
        super(context, (byte) 0);

        // The application's task runner serves as the image cache for both sprite loads below.
        ImageCache imageLoader = MobbleApplication.getInstance().getTaskRunner();
        Typeface typeface = MActivity.getCoasterTypeface(context);
        setMessageResource(2131296615);
        // Inflated with no parent; the view is attached to the dialog by setContentView further
        // down.
        View contents = LayoutInflater.from(context).inflate(2130903153, null);

        // get the elements
        TextView mobbleName1 = (TextView) contents.findViewById(R.id.text_mobble1_name);
        TextView mobbleName2 = (TextView) contents.findViewById(R.id.text_mobble2_name);
        TextView yourName = (TextView) contents.findViewById(R.id.text_name1);
        TextView theirName = (TextView) contents.findViewById(R.id.text_name2);
        TextView yourLevel = (TextView) contents.findViewById(R.id.text_level1);
        TextView otherLevel = (TextView) contents.findViewById(R.id.text_level2);
        ImageView icon = (ImageView) contents.findViewById(R.id.image_trade_icon);

        // get icon for direction
        if (incoming) {
            // Incoming requests show the trading arrows; outgoing ones show the versus bubble.
            icon.setImageResource(R.drawable.friends_trading_arrows_102x84);
        } else {
            icon.setImageResource(R.drawable.fightintro_bulle_versus);
        }

        mobbleName1.setTypeface(typeface);
        mobbleName2.setTypeface(typeface);
        yourName.setTypeface(typeface);
        theirName.setTypeface(typeface);
        yourLevel.setTypeface(typeface);
        otherLevel.setTypeface(typeface);

        // fill in data
        mobbleName1.setText(mine.mName);
        mobbleName2.setText(friend.mName);
        // Both player names are passed through HexUtil.truncate with a limit of 10.
        yourName.setText(HexUtil.truncate(PlayerPrefs.username, 10));
        theirName.setText(HexUtil.truncate(friendName, 10));
        // The level text is the localized prefix, a space and the number; for example, with prefix
        // P and level 7 the text is P 7.
        yourLevel.setText(String.format(context.getString(2131296323)
                + " %d", mine.getLevel()));
        otherLevel.setText(String.format(context.getString(2131296323)
                + " %d", friend.getLevel()));

        // get the images
        ProgressBar loading1 = (ProgressBar) contents.findViewById(R.id.progress_loading1);
        ProgressBar loading2 = (ProgressBar) contents.findViewById(R.id.progress_loading2);
        TextView title = (TextView) contents.findViewById(R.id.text_trade_title);
        title.setTypeface(typeface);
        // Each sprite is loaded into its image view together with the paired progress bar; the key
        // from buildPosingKey with the kind and 1, 0, 0 names the cached image.
        ImageView source1 = (ImageView) contents.findViewById(R.id.image_mobble1);
        ImageView source2 = (ImageView) contents.findViewById(R.id.image_mobble2);

        // draw your Mobble
        ImageLoader.loadImage(
                source1,
                loading1,
                AssetUrls.spriteUrlNoSet(1,
                        mine.mKindId),
                Mobble.buildPosingKey(mine.mKindId, 1, 0, 0),
                imageLoader);
        // draw their Mobble
        ImageLoader.loadImage(
                source2,
                loading2,
                AssetUrls.spriteUrlNoSet(1,
                        friend.mKindId),
                Mobble.buildPosingKey(friend.mKindId, 1, 0, 0),
                imageLoader);

        // show the custom content view
        setContentView(contents);

        // set the confirm actions
        setNegativeButton(context.getString(2131296319), null);
        // wrap the listener for the positive button
        ConfirmTradeDialogClickListener launchListener;
        // setPositiveButton is given a view click listener here, so the caller's dialog listener
        // is adapted by this wrapper.
        launchListener = new ConfirmTradeDialogClickListener(this, listener);

        // set the listener for the correct button on our item
        if (incoming) {
            // The same listener is used in both cases; only the button text differs between
            // incoming and outgoing.
            setPositiveButton(context.getString(2131296618), launchListener);
        } else {
            setPositiveButton(context.getString(2131296844), launchListener);
        }

        // create a dialog builder
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
    }
}
