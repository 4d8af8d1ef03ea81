/*
 * Builds the fight result popup: it inflates the layout, adds it to loadingLayout and decides
 * whether the reward block appears. When money or xp is nonzero, it plays sound 40 and posts one
 * ExpCounterTask, which reposts itself until both counters are reached. The continue button is
 * styled and receives a ResultContinueListener that carries reportBattle.
 */
package com.dralatra.mobbles.fight;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;

// Referenced classes of package com.dralatra.mobbles.fight:
// NewFightMobblesActivity, ResultContinueListener, ExpCounterTask

final class ResultViewTask implements Runnable {
	final NewFightMobblesActivity activity;
	private final boolean reportBattle;

	ResultViewTask(NewFightMobblesActivity newFightmobblesactivity, boolean flag) {
		activity = newFightmobblesactivity;
		reportBattle = flag;
	}

	@Override
	public final void run() {
		// The popup is inflated without a parent and then added to loadingLayout, where it sits
		// above that layout's earlier children.
		View view = View.inflate(activity, R.layout.fight_result_popup, null);
		Button button = (Button) view.findViewById(R.id.fight_button_popup);
		TextView textview = (TextView) view.findViewById(R.id.money_amount);
		TextView textview1 = (TextView) view.findViewById(R.id.xp_amount);
		View view1 = view.findViewById(R.id.fight_rewards);
		activity.loadingLayout.addView(view);
		// The block is hidden only when both rewards are zero, and then no counting sound starts;
		// money 0 with xp 5 still shows the block.
		if (activity.rewardMoney == 0 && activity.rewardXp == 0) {
			view1.setVisibility(View.GONE);
		} else {
			activity.fightView.playSoundEffect(40, -1);
			view1.setVisibility(View.VISIBLE);
			ExpCounterTask expcountertask = new ExpCounterTask(this, textview,
					textview1);
			// This single post starts the count; ExpCounterTask reposts itself from then on.
			activity.handler4.post(expcountertask);
		}
		MActivity.styleButton(button, activity);
		MActivity.styleText(textview, activity);
		MActivity.styleText(textview1, activity);
		button.setOnClickListener(new ResultContinueListener(this, reportBattle));
	}
}
