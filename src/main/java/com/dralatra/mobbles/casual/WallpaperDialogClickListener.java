/*
 * Confirms a wallpaper trade: it deletes the wallpaper by id, adds 25 cristals to the wallet,
 * plays a sound when effects are on, and shows a non-cancelable unlocked dialog.
 */
package com.dralatra.mobbles.casual;

import android.app.Activity;
import android.view.View;

import com.dralatra.mobbles.OptionsSettings;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Wallet;
import com.dralatra.mobbles.core.Wallpaper;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.SafeMediaPlayer;

final class WallpaperDialogClickListener implements View.OnClickListener {
	final ConfirmClickListener outer;
	private final Activity activity;
	private final int wallpaperId;

	WallpaperDialogClickListener(ConfirmClickListener outer, Activity activity, int wallpaperId)
	{
		this.outer = outer;
		this.activity = activity;
		this.wallpaperId = wallpaperId;
	}

	@Override
	public final void onClick(View view)
	{
		Wallpaper.deleteById(this.wallpaperId);
		Wallet.getInstance().addCristals(25);
		if(OptionsSettings.fxOn)
		{
			SafeMediaPlayer.create(this.activity, R.raw.fx_deposegiftcard).start();
		}
		// The OK button is set again on the shown dialog, so its click goes to
		// FinishActivityClickListener with this activity.
		new BaseDialog(this.activity, (byte) 0).setCancelable(false).setTitleResource(R.string.promo_dialog_wallpaper_unlocked_title).setPositiveButtonResource(R.string.ok, null).show().setPositiveButtonResource(R.string.ok, new FinishActivityClickListener(this, this.activity));
	}
}
