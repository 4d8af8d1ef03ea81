/*
 * Callback that receives the mobble the player chose in a picker, so each caller decides what the
 * choice means, such as a trade or a fight.
 */
package com.dralatra.mobbles.social;

import com.dralatra.mobbles.core.Mobble;

/**
 * Receives the mobble the player picked in a mobble picker.
 */
public interface MobbleChosenListener {
	void onMobbleChosen(Mobble mobble);
}
