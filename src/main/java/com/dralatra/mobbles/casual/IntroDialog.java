/*
 * Non-cancelable, untitled dialog that plays the intro as a ViewFlipper slideshow with 600 ms
 * fade-in and fade-out transitions. show displays the first layout immediately and schedules an
 * IntroAdvanceRunnable. That runnable adds one page every 5 seconds through applyTypeface, the
 * flipper and adjustTextSizes, sharing the context, flipper, layoutIds, currentIndex and handler
 * fields with this class. With five layouts, pages two to five appear at 5, 10, 15 and 20 seconds,
 * and the dialog closes at 25.
 */
package com.dralatra.mobbles.casual;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.FadeInAnimation;
import com.dralatra.mobbles.ui.FadeOutAnimation;

public final class IntroDialog extends Dialog {

	Context context;
	ViewFlipper flipper;
	/**
	 * Pages in display order; its length is the slide count handed to IntroAdvanceRunnable, so
	 * adding a layout here lengthens the intro.
	 */
	int[] layoutIds = {
			R.layout.intro1,R.layout.intro2,R.layout.intro3,R.layout.intro4,R.layout.intro5};
	// starting from 1
	int currentIndex = 1;
	/**
	 * Handler supplied by the caller; every page advance is posted on it.
	 */
	Handler handler;
	
	public IntroDialog(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		setCancelable(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.introdialog);
		this.flipper = (ViewFlipper)this.findViewById(R.id.flipper);
		this.flipper.setInAnimation(new FadeInAnimation(600));
		this.flipper.setOutAnimation(new FadeOutAnimation(600));
		
	}
	
	/**Applies the font to the text views of both layouts of the page
     */
    void applyTypeface(View parent) {
    	// The first lookup is used without a null check, so each intro layout must contain
    	// questLayout, while questInfoLayout is optional.
    	LinearLayout layout = (LinearLayout)parent.findViewById(R.id.questLayout);
    	for (int i=0;i<layout.getChildCount();i++) {
    		View v = layout.getChildAt(i);
    		if (v instanceof TextView) {
    			TextView tv = (TextView)v;
    			tv.setTypeface(MActivity.getCoasterTypeface(this.context));
    	    }
    	}
    	layout = (LinearLayout)parent.findViewById(R.id.questInfoLayout);
		if(layout!=null){
			for (int i=0;i<layout.getChildCount();i++) {
	    		View v = layout.getChildAt(i);
	    		if (v instanceof TextView) {
	    			TextView tv = (TextView)v;
	    			tv.setTypeface(MActivity.getCoasterTypeface(this.context));
	    	    }
	    	}
		}
    }
    
    @Override
    public final void show() {
    	super.show();
    	final int nbItems = layoutIds.length;
		new StringBuilder("mFlipper.getChildCount()=").append(nbItems).toString();
		IntroAdvanceRunnable introAdvanceRunnable = new IntroAdvanceRunnable(this, nbItems);
		final View v = View.inflate(context, layoutIds[0], null);
		flipper.addView(v);
		applyTypeface(v);
		handler.postDelayed(introAdvanceRunnable, 5000);
    }

    TextView adjustTextSizes(ViewGroup v) {
		// recursive call
		TextView result = null;
		for (int i=0; i<v.getChildCount(); i++) {
			View child = v.getChildAt(i);
			if (child instanceof TextView) {
				final TextView tv = (TextView)child;
				// Multi-line text views are shrunk to 23sp; single-line ones keep the size set by
				// their layout.
				if (tv.getLineCount()>1) {
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,23);
				}
			}
			else if (child instanceof ViewGroup) {
				result = adjustTextSizes((ViewGroup)child);
				if (result != null) break;
			}
		}
		return result;
    }
    
}
