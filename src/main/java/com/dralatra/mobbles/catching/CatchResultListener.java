/*
 * Receives the chosen mobble and whether it counts as caught.
 */
package com.dralatra.mobbles.catching;

import com.dralatra.mobbles.core.Mobble;

public interface CatchResultListener {
	public void onResult(Mobble mobble, boolean isCaught);
}
