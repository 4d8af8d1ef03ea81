/*
 * On click, marks the casual tutorial part finished through Tuto.finishCasualPart, then runs the
 * activity's default back-press handling via MobbleActivity.invokeSuperBackPressed.
 */
package com.dralatra.mobbles.casual;

import android.view.View;

import com.dralatra.mobbles.Tuto;

final class TutoFinishClickListener implements android.view.View.OnClickListener {

	final MobbleActivity activity;

	TutoFinishClickListener(MobbleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Tuto.finishCasualPart(this.activity);
		MobbleActivity.invokeSuperBackPressed(this.activity);
	}

}
