package com.dralatra.mobbles.achievements;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.ViewHelper;

/**
 * Simple dialog that displays the list of player levels and the progress to the next one.
 */
public final class AchievementListView extends BaseDialog{

	/**
	 * Constructor method for ListView dialog.
	 * @param context the context
	 */
	public AchievementListView(Context context){
		super(context, (byte) 0);

		View contentView = View.inflate(context, R.layout.achievement_listview, null);

		ViewHelper.applyFonts((ViewGroup)contentView, context);

		useCustomContent();
		setContentView(contentView);

		// There is one row per entry in levelPoints. levelIcons and levelNames are indexed in
		// step, so they must be at least as long.
		LinearLayout placeholder = (LinearLayout)contentView.findViewById(R.id.placeholder);

		// get current stage index
		int currentStage = PlayerPrefs.getCurrentLevel();

		// put all levels on screen
		for(int i = 0; i < PlayerPrefs.levelThresholds.length; i++){
			// we'll populate the placeholder with list items.
			View achievontView = View.inflate(context, R.layout.achievement_listview_item, null);
			TextView stageName = (TextView)achievontView.findViewById(R.id.stageName);
			ImageView stageIcon = (ImageView)achievontView.findViewById(R.id.stageImage);
			TextView stageUntilNextLevelTxt = (TextView)achievontView.findViewById(R.id.pointsTilNext);
			ImageView stageStar = (ImageView)achievontView.findViewById(R.id.stageStar);
			MActivity.styleText(stageUntilNextLevelTxt, context);
			// progress bar
			View progress = achievontView.findViewById(R.id.nextProgress);
			TextView nextProgressTxt = (TextView)achievontView.findViewById(R.id.nextProgressTxt);
			MActivity.styleText(nextProgressTxt, context);
			MActivity.styleText(stageName, context);
			ProgressBar progressBar = (ProgressBar)achievontView.findViewById(R.id.progressBar);

			// dim levels that we didnt reach yet
			if(i > currentStage){
				stageIcon.setAlpha(40);
				stageName.setTextColor(0x60FFFFFF);
				stageUntilNextLevelTxt.setTextColor(0x60FFFFFF);
				stageStar.setAlpha(40);
			}

			// fill the layout
			stageIcon.setImageResource(PlayerPrefs.levelIconIds[i]);
			stageName.setText(PlayerPrefs.levelNameIds[i]);
			stageUntilNextLevelTxt.setText(PlayerPrefs.levelThresholds[i] + "");

			// show current's level progress
			if(i == currentStage){
				progress.setVisibility(View.VISIBLE); // show
				// getLevelProgress is treated as a fraction, and the cast truncates. For example,
				// 0.375 shows "37%".
				nextProgressTxt.setText((int)(PlayerPrefs.getLevelProgress() * 100) + "%");

				progressBar.setMax(100);
				progressBar.setProgress((int)(PlayerPrefs.getLevelProgress() * 100));
			}else{
				progress.setVisibility(View.GONE);
			}

			// if we reached the top level, hide the progress
			if(i == PlayerPrefs.levelThresholds.length - 1){
				progress.setVisibility(View.GONE);
				nextProgressTxt.setVisibility(View.GONE);
			}

			placeholder.addView(achievontView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
}
