/*
 * Shows a mobble's level in a transparent dialog that closes on a tap. At the maximum level it
 * inflates a layout with only the level label in upper case. Otherwise it builds a gauge filled by
 * points in the level over points needed for that level, with the count as text and the level
 * number and label. show then pins the window to the top centre and calls Tuto.show with the
 * dialog's own handler and the showedHeartsPopup flag.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.Tuto;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.ui.GaugeView;
import com.dralatra.mobbles.util.SafeDialog;
import com.dralatra.mobbles.util.imagecache.ImageCache;

public final class MobbleDialog extends SafeDialog
{
    private Context context;
    private Handler handler;
    private Mobble mobble;
    
    public MobbleDialog(final Context context, final Mobble mobble, final ImageCache imageCache) {
        super(context);
        // Created on the constructing thread and used only for the tutorial call in show.
        this.handler = new Handler();
        this.context = context;
        this.getWindow().setBackgroundDrawableResource(R.drawable.transpix);
        this.mobble = mobble;
        View view;
        if (this.mobble.isMaxLevel()) {
            view = View.inflate(context, 2130903152, (ViewGroup)null);
            final TextView textView = (TextView)view.findViewById(2131100243);
            textView.setTypeface(MActivity.getCoasterTypeface(context));
            textView.setTextColor(-5942757);
            textView.setText((CharSequence)Mobble.getLevelLabel(this.mobble.getLevel(), context).toUpperCase());
        }
        else {
            view = View.inflate(context, 2130903151, (ViewGroup)null);
            final TextView textView2 = (TextView)view.findViewById(2131100243);
            final TextView textView3 = (TextView)view.findViewById(2131100244);
            ((FrameLayout)view.findViewById(2131100241)).addView((View)new GaugeView(context, this.mobble.getPointsInLevel() / (float)Mobble.pointsForLevel(this.mobble.getLevel()), imageCache), 0);
            final TextView textView4 = (TextView)view.findViewById(2131100242);
            MActivity.styleText(textView4, context);
            textView2.setTypeface(MActivity.getCoasterTypeface(context));
            textView3.setTypeface(MActivity.getCoasterTypeface(context));
            // Shows progress as, e.g., "30/120".
            textView4.setText((CharSequence)(this.mobble.getPointsInLevel() + "/" + Mobble.pointsForLevel(this.mobble.getLevel())));
            textView2.setText((CharSequence)(context.getString(2131296323) + " " + this.mobble.getLevel() + " : "));
            textView3.setText((CharSequence)Mobble.getLevelLabel(this.mobble.getLevel(), context));
        }
        this.setContentView(view);
        view.setOnClickListener((View.OnClickListener)new DismissClickListener(this));
    }
    
    @Override
	public final void show() {
        super.show();
        // Set after super.show(). This pins the window to the top centre.
        this.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        Tuto.show(this.context, this.handler, Tuto.showedHeartsPopup, null);
    }
}
