/*
 * Binds achievements to grid item views, showing each icon and title, and greys out and fades
 * locked ones. Clicks are handled by a per-view AchievementClickListener, which reads this
 * adapter's listener field at click time, rather than by list item selection.
 */
package com.dralatra.mobbles.achievements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.util.ViewHelper;

import java.util.List;

public final class AchievementListAdapter extends ArrayAdapter<Achievement> {
	private List<Achievement>				achievements;
	private Context							context;
	/**
	 * Read through AchievementClickListener on each click, so it may be null; clicks are then
	 * ignored.
	 */
	AchievementSelectListener				listener;
	public static int						MODE_LIST	= 1;
	public static int						MODE_GRID	= 2;
	public int								mode		= MODE_GRID;

	public AchievementListAdapter(
			Context context,
			List<Achievement> objects,
			AchievementSelectListener listener) {
		super(context, 0, objects);

		this.context = context;
		achievements = objects;
		this.listener = listener;

	}

	/**
	 * Every item reports disabled, so the list itself never selects items; the click listener set
	 * on each view in getView is what reacts.
	 */
	@Override
	public final boolean isEnabled(int i) {
		return false;
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Achievement achiv = achievements.get(position);

		// Recycled views are reused. Properties set in only one branch below can carry over from
		// the achievement the view last showed.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.grid_item_achievement, null);
		}

		TextView title = (TextView) convertView.findViewById(R.id.achiv_grid_image_text);
		MActivity.styleText(title, context);

		final ImageView thumbImage = (ImageView) convertView.findViewById(R.id.achiv_grid_item_sel_icon);
		final ImageView thumbImage2 = (ImageView) convertView.findViewById(R.id.achiv_grid_item_icon_bg);

		// The icon bitmap is decoded from resources on every bind.
		Bitmap b = BitmapFactory.decodeResource(context.getResources(), achiv.iconResId);

		// locked achievements are shown greyed out and faded
		if (!achiv.unlocked) {
			ViewHelper.desaturateImage(thumbImage);
			thumbImage.setBackgroundResource(0);
			// ImageView alpha ranges from 0 to 255, so 110 is about 43% opacity; 0x88ffffff below
			// is white with alpha 0x88.
			thumbImage.setAlpha(110);
			thumbImage2.setAlpha(110);
			title.setShadowLayer(0, 0, 0, 0);

			title.setTextColor(0x88ffffff);
		}
		else {
			thumbImage.setBackgroundResource(R.drawable.rect_white_fade);
			thumbImage.setAlpha(255);
		}

		thumbImage.setImageBitmap(b);

		String header = context.getString(achiv.titleResId);
		// For example, a 12-character title is set to 12sp, while an 11-character title keeps the
		// layout's size.
		if (header.length() > 11) {
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		}
		title.setText(header);

		// A new listener is set on every bind, so a recycled view always reports the achievement
		// it currently shows.
		convertView.setOnClickListener(new AchievementClickListener(this, achiv));

		return convertView;
	}

}
