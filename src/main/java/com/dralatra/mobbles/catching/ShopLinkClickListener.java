/*
 * Button handler in the purchase-failure dialog of LoadResponseHandler. It opens the shop with the
 * "moreMobDolls" extra set to true, starting it from the stored context without a request code.
 */
package com.dralatra.mobbles.catching;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dralatra.mobbles.shop.Shopv3Activity;

final class ShopLinkClickListener
implements View.OnClickListener {
    final LoadResponseHandler responseHandler;
    private final Context context;

    ShopLinkClickListener(LoadResponseHandler loadResponseHandler, Context context) {
        this.responseHandler = loadResponseHandler;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.context, Shopv3Activity.class);
        intent.putExtra("moreMobDolls", true);
        this.context.startActivity(intent);
    }
}
