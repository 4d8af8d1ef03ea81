/*
 * Set on the catch button when the result dialog is built. It dismisses the dialog, and shows a
 * WallpaperDialog when no wallpaper lacks a mobble. Otherwise it opens the mobble picker on all
 * the player's mobbles, keeping it on the owner so refreshList can reach it.
 */
package com.dralatra.mobbles.catching;

import android.view.View;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.casual.WallpaperDialog;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.Wallpaper;

import java.util.ArrayList;

final class RetryCatchClickListener implements View.OnClickListener {
	final CatchResultDialog owner;

	RetryCatchClickListener(CatchResultDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.dismiss();

		if (Wallpaper.getFirstWithoutMobble() == null) {
			// no free wallpaper: show the wallpaper dialog first
			WallpaperDialog dialog = new WallpaperDialog(owner.ctx,
					owner.handler, new PickMobbleDialogListener(owner));
			dialog.show();

		} else {

			ArrayList<Mobble> mobbles = MobbleApplication.getInstance()
					.getMobbles();
			owner.listDialog = new MobblePickerDialog(owner.ctx, mobbles,
					new MobbleSelectionListener(owner));
			owner.listDialog.setMessageResource(R.string.choose_tamed_mobble);
			owner.listDialog.show();

		}

	}
}
