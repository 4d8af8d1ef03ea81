/*
 * Shows the news list and tracks which articles the user has read. onCreate shows a cancelable
 * waiting dialog, loads the saved set of read ids, and starts a JSON request whose callback fills
 * the list on the UI thread. Tapping a row calls openArticle, which records the id and launches
 * the detail screen. onResume redraws rows so read styling updates, and onPause saves the read ids
 * and stores the unread count.
 */
package com.dralatra.mobbles.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonRequest;
import com.dralatra.mobbles.util.ObjectStore;
import com.dralatra.mobbles.util.ServerUrls;
import com.dralatra.mobbles.util.ViewHelper;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;

public class NewsActivity extends MActivity {

	ListView lv;

	ArrayList<NewsItem> newsItems;
	NewsListAdapter adapter;
	Bitmap placeholder;
	HashSet<Integer> readIds;

	Comparator<NewsItem> comp = new TimestampComparator(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A 1x1 bitmap that the adapter shows in each row icon until that row's image loads.
		placeholder = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

		setContentView(R.layout.activity_ml);
		lv = (ListView) findViewById(R.id.ml_box);

		final MessageDialog pd = MessageDialog.showMessage(this, getString(R.string.waiting));
		// If the user cancels waiting, exit
		pd.setCancelable(true);
		pd.setOnCancelListener(new CancelFinishListener(this));

		// When nothing is stored yet, the empty set is saved at once so later loads find a set.
		readIds = (HashSet<Integer>) ObjectStore.load(this, "file_ids_read");
		if (readIds == null) {
			readIds = new HashSet<Integer>();
			ObjectStore.save(this, readIds, "file_ids_read");
		}

		JsonRequest req = new JsonRequest(new NewsLoadCallback(this, pd));
		req.execute(ServerUrls.getBaseUrl(true) + "website/getArticles");

		ViewHelper.applyFonts((ViewGroup) findViewById(android.R.id.content), this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			// Redraws rows so an article opened since the last display shows as read.
			adapter.notifyDataSetInvalidated();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		ObjectStore.save(this, readIds, "file_ids_read");

		// newsItems stays null until the load task runs, so no count is written before then.
		if (newsItems != null && readIds != null) {
			int count = 0;
			for (NewsItem item : newsItems) {
				if (!readIds.contains(item.mId)) {
					count++;
				}
			}
			MobbleApplication.preferences.edit().putInt("nb_unread_news", count).commit();
		}
	}

	public final void openArticle(NewsItem item) {

		// The id is recorded before launching, so returning to the list shows the row as read.
		readIds.add(item.mId);

		Intent intent = new Intent(this, NewsItemActivity.class);
		intent.putExtra("item", item);

		startActivity(intent);
	}

	@Override
	public final String getActivityName() {
		return "News";
	}

	public static class NewsItem implements Serializable {

		private static final long serialVersionUID = 37982748L;
		public int mId;
		public String mTitle;
		public String mSubtitle;
		public String mText;
		public String mUrlImg;
		public long mTimestamp;

		/**
		 * Returns null if any field is missing or has the wrong type; the date is read as a double
		 * and truncated, so 12.7 becomes 12.
		 */
		public static NewsItem fromJson(JSONObject json) {
			NewsItem item = new NewsItem();
			try {
				item.mId = json.getInt("id");
				item.mTitle = json.getString("title");
				item.mSubtitle = json.getString("subtitle");
				item.mText = json.getString("text");
				item.mUrlImg = json.getString("imageUrl");
				item.mTimestamp = (long) json.getDouble("date");
			} catch (Exception e) {
				e.printStackTrace();
				item = null;
			}
			return item;
		}

	}
}
