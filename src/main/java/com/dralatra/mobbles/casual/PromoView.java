/*
 * Frame layout that wraps the promo layout and sits at the bottom centre of a FrameLayout parent.
 * It styles three texts and sets the market text to the review_text string followed by " 5". It
 * then hands each caller listener to its own wrapper listener along with this view and the
 * context. The first listener goes to the promo_1 area and the second to promo_2.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;

public final class PromoView extends FrameLayout {
	public PromoView(Context context, View.OnClickListener promoUrlOnClickListener, View.OnClickListener marketOnClickListener) {
		super(context);
		// The gravity in these FrameLayout params places the view at the bottom centre only when
		// the parent is a FrameLayout.
		this.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		View promoView = View.inflate(context, R.layout.promo_view, null);
        View promoUrlView = promoView.findViewById(R.id.promo_1);
        View promoMarketView = promoView.findViewById(R.id.promo_2);
        MActivity.styleText((TextView)promoView.findViewById(R.id.promo_title), context);
        MActivity.styleText((TextView)promoView.findViewById(R.id.promo_description), context);
        MActivity.styleText((TextView)promoView.findViewById(R.id.promo_market_description), context);
        ((TextView)promoView.findViewById(R.id.promo_market_description)).setText(new StringBuilder(String.valueOf(context.getString(R.string.review_text))).append(" 5").toString());
        promoUrlView.setOnClickListener(new CountConfirmClickListener(this, context, promoUrlOnClickListener));
        promoMarketView.setOnClickListener(new SecondPromoClickListener(this, context, marketOnClickListener));
        // The inflated layout is the single child added, so it alone fills this frame.
        this.addView(promoView);
	}
}
