/*
 * Supplies grid cells for a list of Mobbles in the shop. Each cell shows a sprite, loaded with
 * loadImage through the shared ImageCache, and the Mobble's name as text. A cell is reused when
 * the grid passes back a convertView. The inflated layout must contain the iconIv, mPriceTextView
 * and progress views.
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
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.ui.ImageLoader;
import com.dralatra.mobbles.util.AssetUrls;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;

/**
 * Defines the adapter for presenting Mobbles in the shop.
 */
public final class MobbleAdapter extends ImageLoader {

	public boolean mIsEnabled = true;

	private LayoutInflater mInflater;
	private ArrayList<Mobble> mMobbles;

	private Context mContext;
	private Typeface mTypeface;

	private ImageCache mImageLoader;

	public MobbleAdapter( Context context,
			ArrayList<Mobble> mobbles, ImageCache mImageLoader ) {
		this.mImageLoader = mImageLoader;
		this.mContext = context;
		this.mTypeface = MActivity.getCoasterTypeface( context );
		this.mMobbles = mobbles;
		mInflater = LayoutInflater.from( context );
	}

	public final int getCount() {
		return mMobbles.size();
	}

	/**
	 * Gets item in position
	 */
	public final Object getItem( int position ) {
		return mMobbles.get( position );
	}

	/**
	 * Returns item ID
	 */
	public final long getItemId( int position ) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	public final View getView( int position, View convertView,
			ViewGroup parent ) {
		final Mobble obj = mMobbles.get( position );

		if( convertView == null ) {
			convertView = mInflater.inflate( R.layout.mobblegrid_item, null );
		}

		convertView.findViewById( R.id.gridviewMobble );
		final ImageView imageView = (ImageView) convertView.findViewById( R.id.iconIv );
		final TextView mPriceTextView = (TextView) convertView.findViewById( R.id.mPriceTextView );
		final ProgressBar progress = (ProgressBar) convertView.findViewById( R.id.progress );

		// The Coaster typeface is applied after styleText, so it is the last typeface set on the
		// label.
		MActivity.styleText( mPriceTextView, mContext );

		// The sprite URL and the cache key are both built from the Mobble's kind with the same
		// value 10, so cells showing the same kind look up the same cache entry.
		loadImage( imageView, progress,
				AssetUrls.spriteUrlNoSet( 10, obj.mKindId ),
				Mobble.buildPosingKey( obj.mKindId, 10, 0, 0 ), mImageLoader );

		// The view named for the price holds the Mobble's name, not a price.
		mPriceTextView.setText( obj.mName );
		mPriceTextView.setTypeface( mTypeface );
		return convertView;
	}
}
