/*
 * Builds a full-screen rate-the-app popup from a custom layout and wires three listeners: the
 * clickable region opens the rating intent, Later just closes, and Never closes after storing -1
 * as the last-shown time. While the popup is showing, RateImageCycler bounces the five images in
 * turn. show() records the current time.
 */
package com.dralatra.mobbles.social;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.ViewHelper;

/**
 * Shows a popup dialog asking the user to rate the app.
 */
public final class RatePopupDialog extends BaseDialog {
    /**
     * Index of the next image to bounce; RateImageCycler advances it modulo the array length, so
     * with five images it runs 0 to 4 and wraps.
     */
    int frameIndex = 0;
    /**
     * Root view of the layout; its message queue also runs the bounce loop through post and
     * postDelayed.
     */
    View container;
    ImageView[] imageViews;

    public RatePopupDialog(Context context) {
        super(context, (byte) 0);

        // build dialog from XML layout
        useCustomContent();
        setFullScreen();
        container = View.inflate(context, 2130903166, null);
        setContentView(container);

        // find the clickable views
        LinearLayout rateRegion = (LinearLayout) container.findViewById(R.id.dialog_rate_clickable);
        Button later = (Button) container.findViewById(R.id.button_rate_later);
        Button never = (Button) container.findViewById(R.id.button_rate_never);

        // find the text views
        TextView title = (TextView) container.findViewById(R.id.dialog_rate_title);
        TextView greenText = (TextView) container.findViewById(R.id.dialog_rate_green_text);
        TextView tapHere = (TextView) container.findViewById(R.id.dialog_rate_tap);

        // add backgrounds
        ViewHelper.setButtonBackground(context, later, 2);
        ViewHelper.setButtonBackground(context, never, 1);

        // set fonts
        MActivity.styleText(title, context);
        MActivity.styleText(greenText, context);
        MActivity.styleText(tapHere, context);

        // map the image views
        imageViews = new ImageView[5];
        imageViews[0] = (ImageView) container.findViewById(R.id.image_rate_wallpaper1);
        imageViews[1] = (ImageView) container.findViewById(R.id.image_rate_wallpaper2);
        imageViews[2] = (ImageView) container.findViewById(R.id.image_rate_wallpaper3);
        imageViews[3] = (ImageView) container.findViewById(R.id.image_rate_logo);
        imageViews[4] = (ImageView) container.findViewById(R.id.image_rate_character);

        // set the default animation
        Runnable animateImages = new RateImageCycler(this);
        // Posted rather than run directly, so the first bounce runs later from the view's queue;
        // the cycler stops rescheduling once isShowing() is false.
        container.post(animateImages);

        // set OnClick events on the buttons
        rateRegion.setOnClickListener(new RateNowClickListener(this, context));
        later.setOnClickListener(new RateLaterClickListener(this));
        never.setOnClickListener(new RateNeverClickListener(this));
    }

    @Override
    public final BaseDialog show() {
        // Calling show() always writes the current time under this key, replacing any earlier
        // value, including -1.
        super.show();
        // remember when the popup was last shown
        MobbleApplication.preferences.edit()
                .putLong("lastTimeRatePopupShown",
                        System.currentTimeMillis()).commit();

        return this;
    }
}
