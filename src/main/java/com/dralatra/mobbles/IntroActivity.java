/*
 * Plays a short paged intro in a ViewFlipper. onCreate schedules three tasks on the activity's own
 * handler at 5, 10 and 15 seconds and adds the first page with the custom typeface applied; later
 * pages are created by those tasks. onDestroy removes every pending callback, so none of them runs
 * after the activity is gone.
 */
package com.dralatra.mobbles;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

public class IntroActivity extends MActivity {
	
	ViewFlipper flipper;
	private Typeface typeface;
	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		typeface = getCoasterTypeface();
		handler = new Handler();
		
		// The delays run from onCreate, not from the time each page appears.
		handler.postDelayed(new IntroInflateTask(this), 5000);
		handler.postDelayed(new IntroSlideRunnable(this), 10000);
		handler.postDelayed(new IntroDoneRunnable(this), 15000);

		
		// Must precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.intro_activity);
		flipper = (ViewFlipper)findViewById(R.id.intro_flipper);
		flipper.setInAnimation(this, R.anim.slide_left_in);
		flipper.setOutAnimation(this, R.anim.slide_left_out);
		flipper.setOnClickListener(new IntroClickListener(this));
		
		currentPage = View.inflate(this, R.layout.intro_page_one, null);
	
		applyTypeface(currentPage);
		flipper.addView(currentPage);
	}
	
	View currentPage;
	View pageTwo,pageThree;
	
	/**
	 * Only direct TextView children of intro_outer_wrapper get the typeface; nested text keeps its
	 * font.
	 */
	void applyTypeface(View currentPage) {
	
		final LinearLayout outer = (LinearLayout)currentPage.findViewById(R.id.intro_outer_wrapper);

		for(int i=0; i<outer.getChildCount(); i++) {
			final View child = outer.getChildAt(i);
			if(child instanceof TextView ) {
				((TextView) child).setTypeface(typeface);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending callback and message.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public final String getActivityName() {
		return "Intro";
	}
	

}
