/*
 * Steps through three hint screens, each a label string paired with an illustration. The
 * constructor inflates the layout, fills both arrays and shows the first hint. A tap on the layout
 * goes through NextClickListener and a tap on the separate image view through SkipClickListener,
 * and both call showNext. showNext advances index until it equals the number of icons and then
 * dismisses; dismiss also releases the media player.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.SafeMediaPlayer;

public final class HintPopup extends BaseDialog
{
    SafeMediaPlayer audioPlayer;
    Handler handler;
    private ImageView icon;
    int[] icons;
    /**
     * Position of the next hint to show, from 0 up to icons.length.
     */
    private int index;
    private TextView label;
    int[] labels;
    private InfoPopup popup;
    
    public HintPopup(final Context context, final Handler handler) {
        super(context, (byte) 0);
        this.index = 0;
        this.useCustomContent();
        this.handler = handler;
        this.audioPlayer = SafeMediaPlayer.create(context, 2131034204);
        final View inflate = View.inflate(context, 2130903103, (ViewGroup)null);
        this.setContentView(inflate);
        this.label = (TextView)inflate.findViewById(2131099978);
        this.icon = (ImageView)inflate.findViewById(2131099979);
        final ImageView imageView = (ImageView)inflate.findViewById(2131099980);
        // labels and icons are read at the same index, so both arrays must keep the same length
        // and order.
        this.labels = new int[] { 2131296757, 2131296758, 2131296759 };
        MActivity.styleText(this.label, context);
        this.icons = new int[] { R.drawable.tuto_grille_illu_0_384x477, R.drawable.tuto_grille_illu_1_384x477, R.drawable.tuto_grille_illu_2_384x477 };
        inflate.setOnClickListener((View.OnClickListener)new NextClickListener(this));
        imageView.setOnClickListener((View.OnClickListener)new SkipClickListener(this));
        this.showNext();
    }
    
    // Shows the next hint, or closes the popup after the last one
    public final void showNext() {
        // index is 3 once the third hint is shown, so the next call dismisses instead of reading
        // past the arrays.
        if (this.index == this.icons.length) {
            this.dismiss();
            return;
        }
        this.label.setText(this.labels[this.index]);
        this.icon.setImageResource(this.icons[this.index]);
        ++this.index;
    }
    
    @Override
	public final void dismiss() {
        super.dismiss();
        this.audioPlayer.release();
        if (this.popup != null) {
            this.popup.scheduleDismiss(this.handler);
        }
    }
}
