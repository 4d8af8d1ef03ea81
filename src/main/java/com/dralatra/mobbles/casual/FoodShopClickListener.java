/*
 * Sends the player from the food grid to the shop: when the adapter has a listener, it first makes
 * the activity interactive again, then starts Shopv3Activity from the adapter's context.
 */
package com.dralatra.mobbles.casual;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.shop.Shopv3Activity;

/**
 * Opens the shop with extra "type" = 1 from the food grid's shop entry.
 */
final class FoodShopClickListener implements View.OnClickListener
{
    final FoodAdapter adapter;
    
    FoodShopClickListener(final FoodAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onClick(final View view) {
        // listener is checked for null here. The drag listener uses it without a check.
        if (this.adapter.listener != null) {
            this.adapter.listener.activity.setInteractive(true);
        }
        final Intent intent = new Intent(this.adapter.context, (Class)Shopv3Activity.class);
        // The extra is read by Shopv3Activity.
        intent.putExtra("type", 1);
        this.adapter.context.startActivity(intent);
    }
}
