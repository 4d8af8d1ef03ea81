/*
 * Opens a fixed URL with an ACTION_VIEW intent when the button is pressed, letting the system
 * choose an app such as a browser.
 */
package com.dralatra.mobbles.news;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenLinkListener implements View.OnClickListener {
   final NewsItemActivity activity;
   private final String url;

   OpenLinkListener(NewsItemActivity activity, String url) {
      this.activity = activity;
      this.url = url;
   }

   @Override
   public final void onClick(View v) {
      Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      activity.startActivity(i);
   }
}
