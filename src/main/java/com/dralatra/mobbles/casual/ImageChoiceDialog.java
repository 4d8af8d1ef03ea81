/*
 * Shows a bitmap above two buttons in a dialog, gives the buttons ViewHelper backgrounds 3 and 2,
 * and hands each button one of the caller's two listeners.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.ViewHelper;

public final class ImageChoiceDialog extends BaseDialog
{

    public ImageChoiceDialog(Context context, Bitmap bitmap, android.view.View.OnClickListener onclicklistener, android.view.View.OnClickListener onclicklistener1)
    {
        super(context, (byte) 0);
        View view = View.inflate(context, 0x7f030096, null);
        ImageView imageview = (ImageView)view.findViewById(0x7f06000c);
        Button button = (Button)view.findViewById(0x7f060328);
        Button button1 = (Button)view.findViewById(0x7f060327);
        ViewHelper.setButtonBackground(context, button, 3);
        ViewHelper.setButtonBackground(context, button1, 2);
        imageview.setImageBitmap(bitmap);
        // The listeners cross over: the second constructor listener goes to the first button
        // looked up, and the first listener goes to the second.
        button.setOnClickListener(onclicklistener1);
        button1.setOnClickListener(onclicklistener);
        setContentView(view);
    }
}
