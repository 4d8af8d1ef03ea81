/*
 * Shows one news article passed in the intent extra "item" by the news list. It fills in the
 * title, a date-prefixed subtitle, an HTML-rendered body and an image, and wires a button that
 * opens the article's web page in an external viewer.
 */
package com.dralatra.mobbles.news;

import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.news.NewsActivity.NewsItem;
import com.dralatra.mobbles.ui.ImageLoader;
import com.dralatra.mobbles.util.ServerUrls;
import com.dralatra.mobbles.util.ViewHelper;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsItemActivity extends MActivity {

	private ImageCache taskRunner;
	private NewsItem newsItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		taskRunner = ((MobbleApplication) getApplication()).getTaskRunner();
		setContentView(R.layout.activity_news_item);

		// The item arrives serialized from NewsActivity.openArticle.
		newsItem = (NewsItem) getIntent().getSerializableExtra("item");

		ImageView icon = (ImageView) findViewById(R.id.news_item_icon);
		TextView newsTitle = (TextView) findViewById(R.id.news_item_title);

		// The item's timestamp is in seconds; multiplying by 1000 gives milliseconds for Date, so
		// 1500 becomes 1500000.
		Date newsDate = new Date(newsItem.mTimestamp * 1000);
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		String dateString = format.format(newsDate);
		TextView newsSubtitle = (TextView) findViewById(R.id.news_item_subtitle);
		TextView newsText = (TextView) findViewById(R.id.news_item_text);

		newsSubtitle.setText(dateString + " - " + newsItem.mSubtitle);
		newsTitle.setTypeface(getCoasterTypeface(this));
		newsSubtitle.setTypeface(getCoasterTypeface(this));
		newsTitle.setText(newsItem.mTitle);

		newsText.setText(Html.fromHtml(newsItem.mText));

		// The image URL is passed as both URL arguments of loadImage.
		ImageLoader.loadImage(icon, newsItem.mUrlImg, newsItem.mUrlImg, taskRunner);

		Button open = (Button) findViewById(R.id.news_item_open);

		ViewHelper.setButtonBackground(this, open, 2);

		// For id 42 the link ends in "website/article/42".
		String url = ServerUrls.getBaseUrl(true) + "website/article/" + newsItem.mId;
		open.setOnClickListener(new OpenLinkListener(this, url));
	}

	@Override
	public final String getActivityName() {
		return "NewsItem";
	}
}
