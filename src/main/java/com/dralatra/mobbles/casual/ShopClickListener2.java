/*
 * On click, opens Shopv3Activity with the int extra "type" set to 1, on top of the mobble
 * activity, which stays open.
 */
package com.dralatra.mobbles.casual;

import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.shop.Shopv3Activity;

final class ShopClickListener2 implements View.OnClickListener {
    final MobbleActivity activity;

    ShopClickListener2(MobbleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(activity, Shopv3Activity.class);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }
}
