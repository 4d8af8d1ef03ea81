package com.dralatra.mobbles.casual;

import android.content.DialogInterface;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.Tuto;

final class MoveTutoDismissListener implements DialogInterface.OnDismissListener {

	final TutoJumpsDismissListener parent;

	MoveTutoDismissListener(TutoJumpsDismissListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Moving is unlocked when the jumps tip closes, before the bubble shows.
		Tuto.unlockedMoveMobble.value = true;
		// The bubble goes at mobble width + 60 and mobble y − 30; for example, width 100 and y 50
		// give 160 and 20.
		this.parent.parent.activity.mobbleView.showPopupText(this.parent.parent.activity.mobbleView.mobbleSprite.scaledWidth + 60, 
				(int) (this.parent.parent.activity.mobbleView.mobbleSprite.y - 30.0F), 0, this.parent.parent.activity.getString(R.string.test_text10));
	}
}
