package com.dralatra.mobbles;

import android.view.View;

/** Runnable that replaces the current intro slide with a newly 
 *   inflated one. */
final class IntroSlideRunnable implements Runnable {
    //Fields--------------------------------------------------------------------
    /** Reference to the intro activity object. ...*/
    final IntroActivity activity;
    
    //Constructor---------------------------------------------------------------
    /*package*/ IntroSlideRunnable(final IntroActivity _activity) {
        super();
        
        // run() changes the activity's view hierarchy through this reference, so it has to be
        // posted to the UI thread.
        this.activity = _activity;
    }

    //Methods-------------------------------------------------------------------
    @Override
    public final void run() {
        //remove the previous slide from the ViewFlipper
        activity.flipper
                .removeView(activity.currentPage);
        
        //create a new "slide" view (layout resource id)
        activity.pageThree =
                View.inflate(activity,
                              2130903108,
                              null);
        
        //set up the slide
        activity.applyTypeface(activity.pageThree);
        
        //add the slide to the ViewFlipper
        activity.flipper
                .addView(activity.pageThree);
        
        //show the new slide
        activity.flipper.showNext();
        // run() sets currentSlide but never previousSlide, so the view removed on a later run is
        // whatever the activity has stored there by then.
        return;
    }
}
