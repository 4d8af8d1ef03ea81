package com.dralatra.mobbles.casual;

import android.view.View;

/**
 * Focus listener for a view that only formats the new focus value into a local string; it touches
 * no scene state.
 */
final class FocusChangeLogger implements View.OnFocusChangeListener {
	final MobbleSceneView outer;

	FocusChangeLogger(MobbleSceneView outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus)
	{
		String message = "surfaceview has focus " + hasFocus;
	}
}
