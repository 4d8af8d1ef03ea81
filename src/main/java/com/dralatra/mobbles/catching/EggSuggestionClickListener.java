/*
 * Handles the buy button of the egg suggestion popup: it logs an analytics event, closes the popup
 * and opens the shop on the suggested egg.
 */
package com.dralatra.mobbles.catching;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.AnalyticsEvents;
import com.dralatra.mobbles.shop.Shopv3Activity;

final class EggSuggestionClickListener
implements View.OnClickListener {
    final EggSuggestionDialog dialog;
    private final RecentEgg egg;
    private final Activity activity;

    EggSuggestionClickListener(EggSuggestionDialog eggSuggestionDialog, RecentEgg recentEgg, Activity activity) {
        this.dialog = eggSuggestionDialog;
        this.egg = recentEgg;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsEvents.trackNamedEvent("SUGGESTION_EGG_CLICK_BUTTON");
        Intent intent = new Intent(this.dialog.context, Shopv3Activity.class);
        this.dialog.dismiss();
        // The shop item key is "egg." plus the kind id, so kind 7 opens "egg.7"; the result comes
        // back under request code 1338.
        intent.putExtra("openItem", "egg." + this.egg.mKindId);
        this.activity.startActivityForResult(intent, 1338);
    }
}
