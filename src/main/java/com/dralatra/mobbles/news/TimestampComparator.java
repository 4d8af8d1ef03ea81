/*
 * Orders news items newest first by timestamp; for times 5 and 9, compare returns 1, so 9 sorts
 * ahead of 5.
 */
package com.dralatra.mobbles.news;

import com.dralatra.mobbles.news.NewsActivity.NewsItem;

import java.util.Comparator;

final class TimestampComparator implements Comparator<NewsItem> {
   final NewsActivity activity;

   TimestampComparator(NewsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final int compare(NewsItem c1, NewsItem c2) {
      long time1 = c1.mTimestamp;
      long time2 = c2.mTimestamp;
      return time1 < time2 ? 1 : time1 > time2 ? -1 : 0;
   }
}
