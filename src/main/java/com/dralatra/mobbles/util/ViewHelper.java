/*
 * Static helpers for views: screen scale ratios taken from reference drawables, grayscale filters
 * and bitmaps, recursive font styling, deferred text fitting through TextFitter, alpha across API
 * levels, colored buttons, inline images and a maintenance notice. The three static caches are
 * filled on first use, are never reset by this code, and are not synchronized.
 */
package com.dralatra.mobbles.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;

/**
 * This is a static methods class used to help with all sorts of View related functionalities
 */
public final class ViewHelper {

    /**
     * Scale ratio for the width of the screen. Only initialized when calling the
     * getWidthScale method.
     */
    private static float widthScale;

    /**
     * Scale ratio for the height of the screen. Only initialized when calling the
     * getHeightScale method.
     */
    private static float heightScale;

    /**
     * ColorMatrixColorFilter used to desaturate images (make them gray scale).
     * Only initialized when calling one of the the desaturate methods for the first time.
     */
    private static ColorMatrixColorFilter grayscaleFilter;

    /**
     * Returns the scale ratio required to adapt images to the current device's screen width.
     * (assuming you're using a bitmap that has a width of 100 and want to use it on a device
     * that is 240px wide, you will get a 2.4 ration in return).
     *
     * @param context You app's current context. Needed to use the avdrizzle_icon image resource.
     * @return A float representing the scale ratio to transform a bitmap to the current device's width.
     */
    public static float getWidthScale(Context context) {
        float res = 0;
        // 0 means not yet computed. The first call decodes avdrizzle_icon and divides screenWidth
        // by its width, for example 480 / 200 = 2.4, then recycles the bitmap. If screenWidth is
        // still 0 at that point, 0 is cached and the next call computes it again.
        if (widthScale != 0) {
            res = widthScale;
        } else {
            final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.avdrizzle_icon);
            // The float cast avoids integer division.
            widthScale = (float) MobbleApplication.screenWidth / bitmap.getWidth();
            bitmap.recycle();
            res = widthScale;
        }
        return res;
    }

    /**
     * Returns the scale ratio required to adapt images to the current device's screen height.
     * (assuming you're using a bitmap that has a height of 100 and want to use it on a device
     * that is 240px high, you will get a 2.4 ration in return).
     *
     * @param context You app's current context. Needed to use the avhail_icon image resource.
     * @return A float representing the scale ratio to transform a bitmap to the current deice's height.
     */
    public static float getHeightScale(Context context) {
        float res = 0;
        if (heightScale != 0) {
            res = heightScale;
        } else {
            final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.avhail_icon);
            // Same scheme as the width, using avhail_icon and screenHeight.
            heightScale = (float) MobbleApplication.screenHeight / bitmap.getHeight();
            bitmap.recycle();
            res = heightScale;
        }
        return res;
    }

    /**
     * Allows you to set the alpha level of a TextView, and all its color components.
     *
     * @param view The TextView to set the alpha level.
     * @param alpha The alpha level, from 0 to 255.
     */
    public static void setTextAlpha(TextView view, int alpha) {
        // withAlpha keeps every state's color and replaces only the alpha, 0 to 255.
        view.setTextColor(view.getTextColors().withAlpha(alpha));
        view.setHintTextColor(view.getHintTextColors().withAlpha(alpha));
        view.setLinkTextColor(view.getLinkTextColors().withAlpha(alpha));
    }

    /**
     * Sets the specified image view to a grayscale equivalent.
     *
     * @param imageView The ImageView containing the image to desaturate.
     */
    public static void desaturateImage(ImageView imageView) {
        // Created on first use and shared with desaturateDrawable. Saturation 0 maps every pixel
        // to gray.
        if (grayscaleFilter == null) {
            final ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);

            grayscaleFilter = new ColorMatrixColorFilter(matrix);
        }

        imageView.setColorFilter(grayscaleFilter);
    }

    /**
     * Desaturates the supplied Drawable to its gray scale equivalent.
     *
     * @param d The Drawble to desaturate.
     */
    public static void desaturateDrawable(Drawable d) {
        if (grayscaleFilter == null) {
            final ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);

            grayscaleFilter = new ColorMatrixColorFilter(matrix);
        }

        // Both desaturate helpers apply the same filter instance.
        d.setColorFilter(grayscaleFilter);
    }

    /**
     * Returns an updated bitmap that is the gray scale equivalent of the supplied bitmap.
     *
     * @param original The original, full color version of the bitmap.
     * @return An updated bitmap that is the gray scale equivalent of the original.
     */
    public static Bitmap toGrayscale(Bitmap original) {
        final Bitmap bmpGrayscale;
        // A null input returns null. Otherwise the gray copy is a new ARGB_8888 bitmap and the
        // original is left unchanged.
        if (original == null) {
            bmpGrayscale = null;
        } else {
            final int height = original.getHeight();
            bmpGrayscale = Bitmap.createBitmap(original.getWidth(), height,
                    Bitmap.Config.ARGB_8888);
            final Canvas c = new Canvas(bmpGrayscale);
            final Paint paint = new Paint();
            final ColorMatrix matrix = new ColorMatrix();
            // Builds a new filter on each call rather than reusing grayscaleFilter.
            matrix.setSaturation(0);
            final ColorMatrixColorFilter f = new ColorMatrixColorFilter(matrix);
            paint.setColorFilter(f);
            c.drawBitmap(original, 0, 0, paint);
        }
        return bmpGrayscale;
    }

    /**
     * Flips the supplied bitmap horizontally.
     *
     * @param original The original, un-flipped bitmap.
     * @return A bitmap that is the horizontal flip of the original.
     */
    public static Bitmap flipHorizontal(Bitmap original) {
        final Matrix matrix = new Matrix();
        // Scaling x by -1 mirrors the image. createBitmap with this matrix returns a new bitmap,
        // and false turns off smoothing.
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(),
                matrix, false);
    }

    /**
     * Recursively walks through a ViewGroup, finding and stylizing all TextView
     * children and applying the specified font to them.
     *
     * @param viewGroup The ViewGroup to walk through.
     * @param a         The Activity of the calling instance.
     */
    public static final void applyFonts(ViewGroup viewGroup, Context a) {
        // A null group or context ends the walk silently.
        if (viewGroup == null || a == null) {
            return;
        }
        final int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View v = viewGroup.getChildAt(i);

            // TextView is tested first, so subclasses such as Button are styled, not recursed
            // into. Any other ViewGroup is walked depth-first.
            if (v instanceof TextView) {
                MActivity.styleText((TextView) v, a);
            } else if (v instanceof ViewGroup) {
                applyFonts((ViewGroup) v, a);
            }
        }
    }

    /**
     * Resizes the provided TextView's font size until the width and height of
     * the text bounds fill up the container or until the height of the text
     * bounds is equal to or greater than the specified value. For best results
     * NEW TextView's needs to have had a height and width set, as well as text
     * alignment. This is best used with TextView's that are encapsulated within
     * a container of fixed size.
     *
     * @param textView The textView to adjust in size.
     * @param maxSize  The maximum height the text bounds can occupy.
     */
    public static void fitTextSize(TextView textView, int maxSize) {
        // The parent must be a View. Posting defers the fit to the parent's message queue, so it
        // runs after the current pass rather than immediately.
        View parent = (View) textView.getParent();
        parent.post(new TextFitter(parent, textView, maxSize));
    }

    /**
     * Returns the distance between two points on a Cartesian coordinate plane
     *
     * @param x0 the first x point
     * @param y0 the first y point
     * @param x1 the second x point
     * @param y1 the second y point
     * @return the distance between the two points
     */
    public static int distance(final int x0, final int y0, final int x1, final int y1) {
        // (0,0) to (3,4) gives 5, and fractions are truncated. The sum of squares is computed in
        // int, so it must stay below 2^31.
        return (int) Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));
    }

    /**
     * Helper used to style buttons and set their background according to the given color code.
     */
    public static void setButtonBackground(Context a, Button button, int color) {
        MActivity.styleButton(button, a);

        // 1 is red, 2 green, 3 blue and 4 orange. Any other value keeps whatever background
        // styleButton left.
        switch (color) {
            case 1: {
                button.setBackgroundResource(R.drawable.button_red_background);
                break;
            }
            case 2: {
                button.setBackgroundResource(R.drawable.button_green_background);
                break;
            }
            case 3: {
                button.setBackgroundResource(R.drawable.button_blue_background);
                break;
            }
            case 4: {
                button.setBackgroundResource(R.drawable.button_orange_background);
                break;
            }
        }
    }

    /**
     * Helper that appends a small image at the end of the TextView's text.
     */
    public static void appendImage(TextView textView, Bitmap b) {
        // Two spaces are appended and the span covers only the last one, so the image replaces it
        // and the other space separates it from the text. toString drops any existing spans.
        String text = textView.getText().toString() + "  ";
        Spannable spannableString = new SpannableString(text);
        spannableString.setSpan(new ImageSpan(b), spannableString.length() - 1,
                spannableString.length(), 0);
        textView.setText(spannableString);
    }

    /**
     * Convenience method that takes care of calling the proper alpha setting method
     * depending on the API level. You can safely use this in your code.
     *
     * @param v     The View to change the alpha setting of.
     * @param alpha The alpha blending value to assign to the View, from 0 to 1.
     */
    public static void setAlphaCompat(View v, float alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // we are in Gingerbread or Froyo: we need to set alpha the old way using animations
            AlphaAnimation alphaUp = new AlphaAnimation(1, alpha);
            alphaUp.setDuration(0);
            alphaUp.setFillAfter(true);
            v.startAnimation(alphaUp);
        } else { // we have Honeycomb or above
            v.setAlpha(alpha);
        }
    }

    /**
     * Convenience method used to shrink the text in a text view that has more than 18 chars.
     */
    public static void shrinkLongText(final TextView eventTime, final int lastLength, final int lastReplayLength) {
        // Only text longer than 18 characters is set to 12sp; shorter text keeps its current size
        // and is not reset.
        if (eventTime.getText().length() > 18) {
            eventTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    /**
     * Inflates a layout consisting of a maintenance notice and adds it to the provided layout.
     */
    public static void addNoticeView(FrameLayout view, boolean isWarning) {
        View inflatedView = View.inflate(view.getContext(), R.layout.time_warning, null);

        final ImageView image = (ImageView) inflatedView.findViewById(R.id.time_warning_icon);

        // isWarning true shows cldnews_no_icon and puts the maintenance text in time_ko_text.
        // false shows cldnews_warn_icon and uses time_warning_text. The other text view is hidden
        // in both cases.
        if (!isWarning) {
            image.setImageResource(R.drawable.cldnews_warn_icon);

        } else {
            image.setImageResource(R.drawable.cldnews_no_icon);
        }

        final TextView textViewYellow = (TextView) inflatedView.findViewById(
                isWarning ? R.id.time_warning_text : R.id.time_ko_text);
        textViewYellow.setVisibility(View.GONE);
        
        final TextView textViewWhite = (TextView) inflatedView.findViewById(isWarning ?
                R.id.time_ko_text : R.id.time_warning_text);
        textViewWhite.setText(R.string.cldmaintenance);
        textViewWhite.setShadowLayer(1, 1, 1, Color.BLACK);
        textViewWhite.setVisibility(View.VISIBLE);

        textViewWhite.setTypeface(MActivity.getCoasterTypeface(view.getContext()));

        // Added at wrap_content size on top of the frame's existing children.
        view.addView(inflatedView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
