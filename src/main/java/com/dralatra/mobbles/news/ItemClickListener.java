/*
 * Opens one news entry when its list row is tapped, passing the bound item to the activity, which
 * marks it read.
 */
package com.dralatra.mobbles.news;

import android.view.View;

import com.dralatra.mobbles.news.NewsActivity.NewsItem;

final class ItemClickListener implements View.OnClickListener {
   final NewsListAdapter adapter;
   private final NewsItem item;

   ItemClickListener(NewsListAdapter adapter, NewsItem item) {
      this.adapter = adapter;
      this.item = item;
   }

   @Override
   public final void onClick(View v) {
      adapter.activity.openArticle(item);
   }
}
