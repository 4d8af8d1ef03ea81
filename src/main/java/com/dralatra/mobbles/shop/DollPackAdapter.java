/*
 * Fills the grid of doll packs on the pay screen: each cell shows a pack's image, name and a price
 * line whose source depends on the payment store chosen at construction. getView reuses recycled
 * cells, loads the picture through the inherited loadShopImage with the given ImageCache, and
 * binds a DollPackClickListener that passes the pack back to PayActivity for purchase. The list
 * given to the constructor is used as it is, so its order and size decide the grid.
 */
package com.dralatra.mobbles.shop;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.PackMobbDolls;
import com.dralatra.mobbles.ui.ImageLoader;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;

/**
 * Adapter for doll pack grid
 */
final class DollPackAdapter extends ImageLoader {
	/* Member Variables */
	final PayActivity payActivity;
	private LayoutInflater inflater;
	private ArrayList<ShopItem> dollPacks;
	/**
	 * The ImageCache handed to loadShopImage for each cell's picture.
	 */
	private ImageCache priceFormatter;
	private Context context;
	private Typeface typeface;
	private PayActivity.PaymentType paymentType;

	/**
	 * Constructor
	 */
	public DollPackAdapter(final PayActivity activity, final Context context,
			final ArrayList dollPacks, final ImageCache priceFormatter, final PayActivity.PaymentType paymentType) {
		super();

		this.payActivity = activity;
		this.paymentType = paymentType;
		this.context = context;
		this.priceFormatter = priceFormatter;
		// Unchecked cast: elements are read as ShopItem, and getView further casts each one to
		// PackMobbDolls, so any other element type throws ClassCastException when its cell is
		// drawn.
		this.dollPacks = (ArrayList<ShopItem>) dollPacks;
		// Fetched once and applied to every cell's name and price.
		typeface = MActivity.getCoasterTypeface(context);

		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return dollPacks.size();
	}

	@Override
	public final Object getItem(final int position) {
		return dollPacks.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		// The pack's mId serves as the row id.
		return dollPacks.get(position).mId;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		// Each entry must be a PackMobbDolls; see the cast in the constructor.
		final PackMobbDolls p = (PackMobbDolls) dollPacks.get(position);

		View view;
		// A new cell is inflated only when no recycled view is offered; a recycled one keeps its
		// old texts and listener until they are overwritten below.
		if (convertView == null) {
			view = inflater.inflate(R.layout.main_doll_pack_item, null);

		} else {
			view = convertView;
		}

		View layout = view.findViewById(R.id.layout);
		ImageView image = (ImageView) view.findViewById(R.id.mobbleimage);
		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.item_progress);
		View facebookCredits = view.findViewById(R.id.facebook_credits);
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView price = (TextView) view.findViewById(R.id.price);

		name.setTypeface(typeface);
		price.setTypeface(typeface);

		loadShopImage(image, progressBar, p, priceFormatter);
		name.setText(p.mName);

		// Price text depends on the store. Google shows the price stored in payActivity.sponsorPayRewards
		// under the product id. MOL shows USD, so 4.99 gives "$4.99 USD". The other stores show
		// the pack description. Any other type keeps the recycled cell's old text.
		if (paymentType == PayActivity.PaymentType.GOOGLE_INAPP) {
			// If the map has no entry for this product id, the concatenation with "" shows the
			// text "null" rather than throwing.
			price.setText("" + (String) payActivity.sponsorPayRewards.get(p.getProductId()));
		} else if (paymentType == PayActivity.PaymentType.SAMSUNG) {
			price.setText(p.getDescription());
		} else if (paymentType == PayActivity.PaymentType.MOL) {
			price.setText("$" + p.getPriceUSD() + " USD");
		} else if (paymentType == PayActivity.PaymentType.AMAZON) {
			price.setText(p.getDescription());
		} else if (paymentType == PayActivity.PaymentType.MOBIROO) {
			price.setText(p.getDescription());
		}

		// A new listener is set on every call, so a recycled cell buys the pack now at this
		// position, not the one it showed before.
		view.setOnClickListener(new DollPackClickListener(this, p));

		return view;
	}
}
