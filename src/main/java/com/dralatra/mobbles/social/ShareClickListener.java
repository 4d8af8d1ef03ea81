/*
 * Shares the app as plain text. After logging an analytics event, it builds an ACTION_SEND intent
 * with a subject and a body taken from resources and starts it through a chooser.
 */
package com.dralatra.mobbles.social;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.AnalyticsEvents;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.PlayerPrefs;

final class ShareClickListener implements View.OnClickListener {

    final FriendSearchDialog owner;
    private final Context context;

    ShareClickListener(FriendSearchDialog owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.trackEmptyEventE();

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                owner.mContext.getString(R.string.label_share_app_subject));
        // The body names the player only when PlayerPrefs.username is non-null and non-empty;
        // otherwise the simple body without a name is used.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, (PlayerPrefs.username != null && !"".equals(PlayerPrefs.username)) ?
                owner.mContext.getString(R.string.label_share_app_body, PlayerPrefs.username) :
                    owner.mContext.getString(R.string.label_share_app_body_simple) );
        Intent intentStart = Intent.createChooser(sharingIntent,
                owner.mContext.getString(R.string.label_share_app));
        // NEW_TASK lets the chooser start from the stored context even when that context is not an
        // Activity.
        intentStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentStart);
    }

}
