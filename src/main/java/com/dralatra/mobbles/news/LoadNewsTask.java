/*
 * Turns the server's news response into the list shown by the news activity, running on the UI
 * thread. It dismisses the waiting dialog, fills the activity's item list, sorts it newest first,
 * attaches the adapter, records when news was opened, and opens an article named by the launching
 * intent. A response without success 1 shows a non-cancelable error dialog whose button finishes
 * the activity, and any other exception finishes the activity directly.
 */
package com.dralatra.mobbles.news;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.news.NewsActivity.NewsItem;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.ServerUrls;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LoadNewsTask implements Runnable {
   final NewsLoadCallback parentCallback;
   private final MessageDialog dialog;
   private final JSONObject response;

   LoadNewsTask(NewsLoadCallback parentCallback, MessageDialog dialog, JSONObject response) {
      this.parentCallback = parentCallback;
      this.dialog = dialog;
      this.response = response;
   }

   @Override
   public final void run() {
      try {
         dialog.dismiss();

         // The adapter is built over this same list object, so the items added below appear once
         // it is attached.
         parentCallback.activity.newsItems = new ArrayList<NewsItem>();
         parentCallback.activity.adapter =
                 new NewsListAdapter(parentCallback.activity, parentCallback.activity, parentCallback.activity.newsItems);
         // optInt yields 0 when "success" is missing or not a number, so such responses take the
         // error branch.
         if (response.optInt("success") == 1) {
            try {
               JSONArray allNews = response.getJSONArray("data");
               for (int i = 0; i < allNews.length(); i++) {
                  JSONObject newsFeedPost = allNews.getJSONObject(i);
                  NewsItem newsItem = NewsItem.fromJson(newsFeedPost);
                  // Skip entries that could not be parsed
                  if (newsItem != null) {
                     parentCallback.activity.newsItems.add(newsItem);
                  }
               }
               Collections.sort(parentCallback.activity.newsItems, parentCallback.activity.comp);
               // The adapter is attached only here, after sorting, so a JSONException above leaves
               // the list view without it.
               parentCallback.activity.lv.setAdapter(parentCallback.activity.adapter);

               MobbleApplication
                       .preferences
                       .edit()
                       .putLong("last_time_news_opened", System.currentTimeMillis())
                       .commit();

               // An articleId of 0, the default when the extra is absent, means there is no
               // article to open; otherwise the first item with that id is opened and the push
               // hash is reported.
               int articleId = parentCallback.activity.getIntent().getIntExtra("articleId", 0);
               String hash = parentCallback.activity.getIntent().getStringExtra("articleHash");
               if (articleId != 0) {
                  for (NewsItem item : parentCallback.activity.newsItems) {
                     if (item.mId == articleId) {
                        parentCallback.activity.openArticle(item);
                        ServerUrls.reportPushStat(hash);
                        break;
                     }
                  }
               }

            } catch (JSONException e) {
               e.printStackTrace();
            }
         } else {
            new BaseDialog(parentCallback.activity, (byte) 0)
                    .setTitleResource(R.string.error)
                    .setPositiveButtonResource(R.string.ok, new CloseOnClickListener(this))
                    .setCancelable(false)
                    .show();
         }
      } catch (Exception e) {
         parentCallback.activity.finish();
      }
   }
}
