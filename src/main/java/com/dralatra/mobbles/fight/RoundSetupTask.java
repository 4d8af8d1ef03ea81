/*
 * Prepares a fight round. It gives both mobbles' item states to the fight view and builds
 * StatusEffects from fightBonuses, adding confusion and tranquilizer flags found among the
 * player's items. It then loads the item list and passes the effects on. Outside tutorial mode it
 * starts the countdown; in tutorial mode, before the first fight tutorial has been seen, it blocks
 * input and shows that tutorial 2 s later.
 */
package com.dralatra.mobbles.fight;

import java.util.Iterator;

import com.dralatra.mobbles.Tuto;

// Referenced classes of package com.dralatra.mobbles.fight:
// NewFightMobblesActivity

final class RoundSetupTask implements Runnable {
	final NewFightMobblesActivity activity;

	RoundSetupTask(NewFightMobblesActivity newFightmobblesactivity) {
		activity = newFightmobblesactivity;
	}

	@Override
	public final void run() {
		StatusEffects statusEffects = new StatusEffects();
		statusEffects.effects = activity.fightBonuses.effects;
        activity.fightView.setMob1States(activity.myMobble.items);
        activity.fightView.setMob2States(activity.opponentMobble.items);
		// Any of the three type names for an effect sets that flag to 1; repeats keep it at 1, and
		// no match leaves the flag as it was constructed.
		Iterator<FightItemState> iterator = activity.myMobble.items.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			FightItemState itemState = iterator.next();
			if (itemState.type.equals("Confusion_free")
					|| itemState.type.equals("Confusion2")
					|| itemState.type.equals("Confusion_premium")) {
				statusEffects.confusion = 1;
			}
			if (itemState.type.equals("Tranquilizer_free")
					|| itemState.type.equals("Tranquilizer2")
					|| itemState.type.equals("Tranquilizer_premium")) {
				statusEffects.tranquilizer = 1;
			}
		} while (true);
        activity.loadFightItems();
        activity.fightView.setStatusEffects(statusEffects);
		// In tutorial mode, once showedFight1 is set, neither branch runs, so no countdown starts
		// here.
		if (!activity.tutorialMode) {
			activity.startCountdown();
		} else if (!Tuto.showedFight1.value) {
            // Input and the item button stay off until SecondTutorialDismissListener turns them
            // back on after both tutorial dialogs.
            activity.fightView.isReady = false;
			activity.itemImage.setClickable(false);
			activity.handler4.postDelayed(new TutorialShowTask(this), 2000L);
		}
        (new StringBuilder()).append("Roundstate = ").append(statusEffects).toString();
	}
}
