/*
 * Opens the shop screen focused on one egg when a view is tapped, using the egg id given at
 * construction. The item key takes the form "egg.<id>", so egg id 12 is sent as "openItem" =
 * "egg.12".
 */
package com.dralatra.mobbles.mobblepedia;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.shop.Shopv3Activity;

final class EggShopClickListener implements View.OnClickListener {
    final InfoActivity activity;
    private final int eggId;

    EggShopClickListener(InfoActivity activity, int eggId) {
        this.activity = activity;
        this.eggId = eggId;
    }

    @Override
    public final void onClick(View view) {
        Intent shopIntent = new Intent(activity, Shopv3Activity.class);
        shopIntent.putExtra("openItem", "egg."+this.eggId);
        activity.startActivity(shopIntent);
    }
}
