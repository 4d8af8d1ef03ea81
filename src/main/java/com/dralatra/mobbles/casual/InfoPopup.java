/*
 * Base popup that shows a text, an image and fixed background bitmaps from the ImageCache, and
 * starts its media player on show when OptionsSettings.fxOn is true. Subclasses call this
 * constructor, then replace the image or the player and may turn autoDismiss off. scheduleDismiss
 * shows the popup and, when autoDismiss is true, posts a DismissRunnable so it closes after the
 * delay held in gravity.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.OptionsSettings;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.SafeMediaPlayer;
import com.dralatra.mobbles.util.imagecache.ImageCache;

public class InfoPopup extends BaseDialog
{
    /**
     * True by default; the reward popups set it false and close only from their own click
     * handlers.
     */
    protected boolean autoDismiss;
    protected SafeMediaPlayer animation;
    FrameLayout frame;
    protected ImageView image;
    protected TextView text;
    protected View view;
    
    public InfoPopup(final Context context, final String text, final Bitmap imageBitmap, final ImageCache imageCache) {
        super(context, (byte) 0);
        this.autoDismiss = true;
        // Read by scheduleDismiss as the auto-dismiss delay in milliseconds, so 2000 closes the
        // popup two seconds after it is shown.
        this.gravity = 2000;
        this.useCustomContent();
        this.animation = SafeMediaPlayer.create(context, 2131034216);
        this.view = View.inflate(context, 2130903157, (ViewGroup)null);
        this.frame = (FrameLayout)this.view.findViewById(2131100280);
        this.image = (ImageView)this.view.findViewById(2131100279);
        this.text = (TextView)this.view.findViewById(2131100281);
        this.text.setTypeface(MActivity.getCoasterTypeface(context));
        this.text.setText((CharSequence)text);
        this.image.setImageBitmap(imageBitmap);
        ((ImageView)this.view.findViewById(2131099673)).setImageBitmap(imageCache.getResourceBitmap(R.drawable.popup_bulle_orange_414x176));
        FrameLayout frameLayout;
        // setBackground exists only from API 16; older versions need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
        	frameLayout = (FrameLayout)this.view.findViewById(2131100280);
            frameLayout.setBackground((Drawable)new BitmapDrawable(imageCache.getResourceBitmap(R.drawable.popup_barre_bleue_434x55)));
        }
        else {
        	frameLayout = (FrameLayout)this.view.findViewById(2131100280);
            frameLayout.setBackgroundDrawable((Drawable)new BitmapDrawable(imageCache.getResourceBitmap(R.drawable.popup_barre_bleue_434x55)));
        }
        this.setContentView(this.view);
    }
    
    @Override
    public final BaseDialog show() {
        super.show();
        // Any exception from starting the player is printed and ignored, so show still returns the
        // shown popup.
        if (this.animation != null) {
            try {
                if (OptionsSettings.fxOn) {
                    this.animation.start();
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return this;
    }
    
    /**
     * Shows the popup itself, then posts the delayed dismissal on the caller's handler; with
     * autoDismiss false the popup stays until dismissed elsewhere.
     */
    public final void scheduleDismiss(final Handler handler) {
        this.show();
        if (this.autoDismiss) {
            handler.postDelayed((Runnable)new DismissRunnable(this), (long)this.gravity);
        }
    }
}
