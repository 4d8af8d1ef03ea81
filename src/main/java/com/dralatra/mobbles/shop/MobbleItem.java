/*
 * Wraps a Mobble's kind id and name as a shop entry of type "divider", with no icon path and
 * nothing to bind; its label is the Mobble posing key built from the kind with 9, 0, 0.
 */
package com.dralatra.mobbles.shop;

import android.content.Context;

import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.util.imagecache.ImageCache;

/**
 * Class to represent a Mobble shown on the item section.
 */
public final class MobbleItem extends ShopItem {

	public int mKindId;
	public String mMobbleName;

	public MobbleItem( Mobble mobble ) {
		mKindId = mobble.mKindId;
		mMobbleName = mobble.mName;
	}

	@Override
	public final String getLabel() {
		return Mobble.buildPosingKey( mKindId, 9, 0, 0 );
	}

	@Override
	public final void bindView( Context context, ImageCache imageLoader, ShopItemListener2 listener ) {
	}

	@Override
	public final String getIconPath() {
		return null;
	}

	@Override
	public final String getType() {
		return "divider";
	}
}
