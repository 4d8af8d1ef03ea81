/*
 * Click handler that deletes its Mobble. It disables the clicked view, closes any open Mobble
 * dialog and deletes the Mobble from the repository. It then asks the application to reload
 * Mobbles with a follow-up runnable and shows a confirmation that names the Mobble.
 */
package com.dralatra.mobbles.grid;

import android.view.View;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.MobbleRepository;
import com.dralatra.mobbles.ui.BaseDialog;

final class MobbleClickListener implements View.OnClickListener {

    private final Mobble mobble;

    final MobbleGridView grid;

    MobbleClickListener(MobbleGridView mv, Mobble mobb) {
        grid = mv;
        mobble = mobb;
    }

    @Override
    public void onClick(View clickedView) {

        // Done before the null check, so even a null Mobble leaves the view unclickable after the
        // first tap.
        clickedView.setClickable(false);

        if (mobble != null) {
            if (grid.mobbleDialog != null) {
                grid.mobbleDialog.dismiss();
            }

            MobbleRepository.delete(grid.context, mobble);
            // Once the reload finishes, ShowNextPopupRunnable shows the next popup.
            MobbleApplication.getInstance().reloadMobbles(new ShowNextPopupRunnable(this));
            new BaseDialog(grid.context, (byte) 0)
                    .setTitle(grid.context.getString(R.string.dialog_delete_mobble_msg, mobble.mName))
                    .setPositiveButtonResource(R.string.ui_ok, null).show();


        }

    }

}
