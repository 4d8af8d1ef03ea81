/*
 * Continues from the wallpaper dialog, whichever button is pressed. If there is still no wallpaper
 * without a mobble, another WallpaperDialog opens with a new listener of this kind, so the prompt
 * repeats until one is free. Then the picker opens on all the player's mobbles and is stored on
 * the result dialog for refreshList.
 */
package com.dralatra.mobbles.catching;

import android.content.DialogInterface;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.casual.WallpaperDialog;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.Wallpaper;

import java.util.ArrayList;

final class PickMobbleDialogListener implements DialogInterface.OnClickListener {
	final CatchResultDialog owner;

	PickMobbleDialogListener(CatchResultDialog catchResultDialog) {
		owner = catchResultDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {

		if (Wallpaper.getFirstWithoutMobble() == null) {
			// no free wallpaper: show the wallpaper dialog again
			WallpaperDialog dia = new WallpaperDialog(owner.ctx, owner.handler,
					new PickMobbleDialogListener(owner));
			dia.show();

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
