/*
 * Binds the news items to rows of the news list view. Each row reuses a recycled view when one is
 * given, shows the placeholder bitmap while the icon loads through the inherited loadImage,
 * formats the date by locale, styles the headline, and attaches a click listener that opens the
 * article. Rows whose id is in the activity's read set are drawn dimmed. The item list is shared
 * with the activity, so items added there are counted here.
 */
package com.dralatra.mobbles.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.news.NewsActivity.NewsItem;
import com.dralatra.mobbles.ui.ImageLoader;
import com.dralatra.mobbles.util.ServerUrls;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

final class NewsListAdapter extends ImageLoader {
   final NewsActivity activity;
   private ArrayList<NewsItem> items;
   private LayoutInflater inflater;
   private ImageCache imageCache;

   public NewsListAdapter(NewsActivity parent, Context context, ArrayList<NewsItem> items) {
      activity = parent;
      this.items = items;
      inflater = LayoutInflater.from(context);
      imageCache = MobbleApplication.getInstance().getTaskRunner();
   }

   @Override
   public final int getCount() {
      return items.size();
   }

   @Override
   public final Object getItem(int position) {
      return items.get(position);
   }

   @Override
   public final long getItemId(int position) {
      // Uses the row position as id, so ids follow the sort order and are not the article ids.
      return position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      NewsItem entry = items.get(position);

      View view;
      if (convertView == null) {
         view = inflater.inflate(R.layout.item_news, null);
      } else {
         view = convertView;
      }

      ((FrameLayout) view.findViewById(R.id.gridalt)).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                                      LinearLayout.LayoutParams.WRAP_CONTENT));
      ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);
      ImageView icon = (ImageView) view.findViewById(R.id.image_icon);
      // Clears any image left from a recycled row before the new one loads.
      icon.setImageBitmap(activity.placeholder);
      // Passes the raw image URL and its signed form to the inherited loader, together with the
      // row's progress bar.
      loadImage(icon, pb, entry.mUrlImg, ServerUrls.signUrl(entry.mUrlImg), imageCache);
      TextView headline = (TextView) view.findViewById(R.id.headline);
      TextView date = (TextView) view.findViewById(R.id.date);
      Date newsDate = new Date(entry.mTimestamp * 1000);
      SimpleDateFormat format =
              new SimpleDateFormat(Locale.getDefault().equals(Locale.US) ? "MM/dd/yyyy" : "dd/MM/yyyy");
      String dateString = format.format(newsDate);
      date.setText(dateString);
      String timestampStr = "timestamp=" + entry.mTimestamp * 1000 + "  date=" + dateString;
      headline.setText(entry.mTitle.toUpperCase());
      headline.setTypeface(MActivity.getCoasterTypeface(activity));
      MActivity.styleText(headline, activity);
      MActivity.styleText(date, activity);

      view.setOnClickListener(new ItemClickListener(this, entry));

      // Both branches set alpha and text colour because a recycled view may still carry another
      // row's state.
      if (activity.readIds.contains(entry.mId)) {
         icon.setAlpha(200);
         headline.setShadowLayer(0, 0, 0, 0);
         headline.setTextColor(0xc8ffffff);
      } else {
         icon.setAlpha(255);
         headline.setTextColor(0xffffffff);
      }

      return view;
   }

}
