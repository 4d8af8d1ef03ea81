package com.dralatra.mobbles.fight;

import android.os.Bundle;
import android.view.View;

/**
 * Continue button on the result popup. It always finishes the activity. When reporting was
 * requested and the fight was not on the map, it also shares type 7 with the opponent's username
 * and the player's mobble level, kind and name.
 */
final class ResultContinueListener implements View.OnClickListener {
    final ResultViewTask owner;
    private final boolean reportBattle;

	ResultContinueListener(ResultViewTask task, boolean flag) {
        owner = task;
        reportBattle = flag;
	}

	@Override
	public final void onClick(View view) {
		// finish() only schedules the close, so the activity's fields are still readable while the
		// bundle is built.
		owner.activity.finish();
		if (reportBattle && !owner.activity.isOnMap) {
			Bundle bundle = new Bundle();
			bundle.putString("battleOpponent", owner.activity.opponentUsername);
			bundle.putInt("battleMyLevel", owner.activity.myMobble.mobble.getLevel());
			bundle.putInt("mobbleKindId", owner.activity.myMobble.mobble.mKindId);
			bundle.putString("battleMyName", owner.activity.myMobble.mobble.mName);
			owner.activity.shareOnFacebook(7, bundle);
		}
	}
}
