/*
 * Feeds the mobble picker list. The constructor keeps a filtered copy of the mobbles, and getView
 * binds each row to its mobble's name, level, mood, pose and status. Rows whose status is 1 pass a
 * tap to selectListener. Other rows are dimmed, and a tap opens a FoodDialog through
 * CatchItemClickListener, which saves the scroll state and stores the dialog here. refresh and
 * notifyDataSetInvalidated redraw the rows and update that dialog's food choice.
 */
package com.dralatra.mobbles.catching;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.social.MobbleChosenListener;
import com.dralatra.mobbles.ui.ImageLoader;
import com.dralatra.mobbles.ui.MiniSpeedoMeter;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;

public final class CatchListAdapter extends ImageLoader implements
		Refreshable {

	Context context;
	private ArrayList<Mobble> mobbles;
	private ImageCache imageCache;
	private LayoutInflater inflater;
	private Typeface typeface;

	ListView listView;
	/**
	 * Written by CatchItemClickListener just before a FoodDialog opens, and read back by refresh.
	 */
	Parcelable savedListState;
	public MobbleChosenListener selectListener;

	/**
	 * The FoodDialog last opened from a row, or null if none was opened; invalidation updates its
	 * food choice.
	 */
	FoodDialog dialog;

	public boolean enabled = true;

	public CatchListAdapter(Context context, ListView listView,
			ArrayList<Mobble> mobbles, ImageCache imageCache,
			MobbleChosenListener selectListener) {
		this.imageCache = imageCache;
		this.listView = listView;
		this.context = context;
		this.typeface = MActivity.getCoasterTypeface(context);

		// keep only mobbles that are in none of the states 12 and 24
		ArrayList<Mobble> mobblesCopy = new ArrayList<Mobble>();
		for (Mobble mobble : mobbles) {
			if (!mobble.isInAnyState(new int[] { 12, 24 })) {
				mobblesCopy.add(mobble);
			}
		}

		// getItem and getView index this filtered copy, so the caller's list keeps all its
		// mobbles.
		this.mobbles = mobblesCopy;
		this.inflater = LayoutInflater.from(context);
		this.selectListener = selectListener;
	}

	@Override
	public final int getCount() {
		return mobbles.size();
	}

	@Override
	public final Object getItem(final int i) {
		return mobbles.get(i);
	}

	@Override
	public final long getItemId(final int i) {
		return 0;
	}

	@Override
	public final View getView(int i, View convertView, final ViewGroup parent) {
		final Mobble mobble = mobbles.get(i);

		View view;
		// A recycled row keeps the previous mobble's visibility, animations and listener, so every
		// part below is set again on each call.
		if (convertView == null) {
			view = inflater.inflate(R.layout.catch_row, null);

		} else {
			view = convertView;
		}

		final Button button = (Button) view.findViewById(R.id.rowFeedButton);
		button.setTypeface(typeface);

		final TextView extraText = (TextView) view
				.findViewById(R.id.rowExtraText);
		final TextView infoTextView = (TextView) view
				.findViewById(R.id.rowInfoText);
		infoTextView.setText(context.getString(R.string.list_lv_prefix) + " "
				+ mobble.getLevel());
		infoTextView.setTypeface(typeface);
		final TextView statusTextView = (TextView) view
				.findViewById(R.id.mobbleStatusText);
		statusTextView.setTypeface(MActivity.getCoasterTypeface(context));
		final MiniSpeedoMeter mood = (MiniSpeedoMeter) view
				.findViewById(R.id.mobbleMoodMini);
		mood.setSpeed(mobble.mHappiness);

		extraText.setTypeface(typeface);

		extraText.setVisibility(View.GONE);
		button.setVisibility(View.GONE);

		final ProgressBar progressBar = (ProgressBar) view
				.findViewById(R.id.mobbleProgressBar);

		final ImageView catchMobbleImage = (ImageView) view
				.findViewById(R.id.catchMobbleImage);
		// Cleared and hidden so a recycled row does not show the previous mobble's image while the
		// new one loads.
		catchMobbleImage.clearAnimation();
		catchMobbleImage.setVisibility(View.INVISIBLE);

		// The cache key and the sprite URL are both built from pose 10 and the mobble's kind id.
		String pk = Mobble.buildPosingKey(mobble.mKindId, 10, 0, 0);
		loadImage(catchMobbleImage, progressBar,
				AssetUrls.spriteUrlNoSet(10, mobble.mKindId), pk, imageCache);

		final TextView mobbleNameTextView = (TextView) view
				.findViewById(R.id.mobbleNameTextView);
		mobbleNameTextView.setText(mobble.mName.toUpperCase());
		mobbleNameTextView.setTypeface(typeface);

		// press on the item
		if (mobble.computeStatus() != 1) {

			statusTextView.setVisibility(View.VISIBLE);
			statusTextView.setText(Mobble.getStatusText(mobble, context));
			statusTextView.setTextColor(Color.RED);

			// A duration of 0 with fill-after applies 40% opacity at once and keeps it, which dims
			// the name and level of a mobble that cannot be chosen.
			final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.4f);
			animation.setDuration(0);
			animation.setFillAfter(true);
			mobbleNameTextView.startAnimation(animation);
			infoTextView.startAnimation(animation);

			view.setOnClickListener(new CatchItemClickListener(this, mobble));

		} else {

			// Choosable rows show the mood meter at 255 instead of the happiness set above.
			mood.setSpeed(255);
			statusTextView.setVisibility(View.GONE);

			// Clearing matters on recycled rows, which may still hold the dimming from a mobble
			// with another status.
			mobbleNameTextView.clearAnimation();
			catchMobbleImage.clearAnimation();
			infoTextView.clearAnimation();

			view.setOnClickListener(new CatchSelectListener(this, mobble));
		}

		return view;
	}

	@Override
	public final void refresh() {
		this.notifyDataSetInvalidated();
		listView.onRestoreInstanceState(savedListState); // avoids losing
															// scroll location
		if (dialog != null)
			dialog.updateFoodChoice();

	}

	@Override
	public final void notifyDataSetInvalidated() {
		// Besides redrawing the rows, this keeps an open FoodDialog's food choice in step with the
		// data; MobblePickerDialog.refreshAdapter goes through here.
		super.notifyDataSetInvalidated();
		if (dialog != null)
			dialog.updateFoodChoice();
	}

}
