/*
 * Ticks once per second on the activity's handler3. Each tick shows a minutes:seconds countdown in
 * titleLabel until the mobble is rested, and adds sleep for the real time that passed since the
 * previous tick. Its state lives on MobbleActivity in pendingCount, pendingExp and lastResumeTime.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

import com.dralatra.mobbles.DecayMath;
import com.dralatra.mobbles.R;

// Counts down the time until the mobble is rested and adds the sleep gained since the last tick
final class SleepCountdownRunnable implements Runnable {

	final MobbleActivity activity;

	SleepCountdownRunnable(MobbleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run()	{
		// time til rested
		if (activity.pendingCount==0){
			// Computed only while pendingCount is 0; on later ticks pendingExp just drops by 1000.
			int timeToRest = (int)((505.0F-activity.mobble.mSleep)/DecayMath.timeScale);								
			activity.pendingCount = timeToRest;	
			activity.pendingExp = activity.pendingCount;
			String s = String.format("kindId = %d, mCurrentTimeToWaitUntilRested=%d",
			        activity.mobble.mKindId, activity.pendingCount);
		}else
			activity.pendingExp-=1000;
		
		// pendingExp is read as milliseconds and hours are dropped; e.g. 125000 gives 2:05, and
		// 3725000 also gives 2:05.
		int seconds = (activity.pendingExp/1000)%60;
		int minutes = (activity.pendingExp/60000)%60;
		// The label hides when minutes is 0 and seconds is at most 1.
		activity.titleLabel.setVisibility( (minutes>0 || seconds>1) ? View.VISIBLE : View.GONE);
		activity.titleLabel.setText(activity.getString(R.string.sleepcountdown,
				activity.mobble.mName,
				minutes+":"+(seconds>=10?seconds:"0"+seconds)));
		activity.handler3.postDelayed(this, 1000);
		String s = String.format("kindId = %d,sleep=%f  timeToRest=%d minute=%d  rate_sleep_up=%f",
				activity.mobble.mKindId,
				activity.mobble.mSleep,
		        activity.pendingExp,
		        minutes,
		        DecayMath.timeScale);
		// A lastResumeTime of -1 marks the first tick, which only starts the clock; later ticks
		// convert the elapsed milliseconds with DecayMath.timeToDistance and add the result as
		// sleep.
		if (activity.lastResumeTime==-1){
			activity.lastResumeTime = System.currentTimeMillis();
		}else{
			long timeElapsedSinceLastTime = System.currentTimeMillis() - activity.lastResumeTime;
			activity.lastResumeTime = System.currentTimeMillis();
			activity.mobble.addSleep(DecayMath.timeToDistance(timeElapsedSinceLastTime));
		}
	}

}
