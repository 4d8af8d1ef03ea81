/*
 * Copies every move event to the map fragment's touch listener before normal dispatch; the
 * listener's return value is ignored, so children still receive every event.
 */
package com.dralatra.mobbles.catching;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public final class TouchInterceptLayout extends FrameLayout {
	final MySupportMapFragment fragment;

	public TouchInterceptLayout(MySupportMapFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			fragment.touchListener.onTouch(TouchInterceptLayout.this, ev);
			break;
		}

		return super.dispatchTouchEvent(ev);
	}
}
