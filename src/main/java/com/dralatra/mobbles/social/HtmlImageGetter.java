/*
 * Supplies images to Html.fromHtml for the signup terms text, so every img tag becomes the tiny
 * menu icon whatever its source. Bounds are set to the icon's intrinsic size because a drawable
 * with empty bounds draws nothing.
 */
package com.dralatra.mobbles.social;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.dralatra.mobbles.R;

final class HtmlImageGetter implements Html.ImageGetter {

    final SignupDialog dialog;
    private final Context context;

    HtmlImageGetter(SignupDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable d = context.getResources().getDrawable(R.drawable.tiny_menuicon);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }

}
