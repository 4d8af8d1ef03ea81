/*
 * Opens the shop activity with request code 0, passing type 4 and the comesFromEmptyRoom value as
 * extras. It then finishes this activity, so pressing back from the shop does not return here.
 */
package com.dralatra.mobbles.casual;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.shop.Shopv3Activity;

final class ShopOpenClickListener
implements View.OnClickListener {
    private final Activity activity;
    private final int comesFromEmptyRoom;

    ShopOpenClickListener(Activity activity, int comesFromEmptyRoom) {
        this.activity = activity;
        this.comesFromEmptyRoom = comesFromEmptyRoom;
    }

    @Override
    public final void onClick(View v) {
        Intent accessoriesIntent = new Intent(this.activity,
                Shopv3Activity.class);
        accessoriesIntent.putExtra("type", 4);
        accessoriesIntent.putExtra("comesFromEmptyRoom",
                this.comesFromEmptyRoom);
        this.activity.startActivityForResult(accessoriesIntent, 0);
        this.activity.finish();
    }
}
