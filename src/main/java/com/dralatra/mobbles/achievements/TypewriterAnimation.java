package com.dralatra.mobbles.achievements;

import android.os.Handler;
import android.widget.TextView;

/**
 * Simple runnable that will play the typewriter animation for the share achievement
 * view.
 */
final class TypewriterAnimation implements Runnable{
	final ShareAchievementsView dialog;
	private final String text;
	private final TextView target;
	private final Handler handler;
	private int position;

	TypewriterAnimation(ShareAchievementsView dialog, String text, TextView target, Handler handler){
		this.dialog = dialog;
		this.text = text;
		this.target = target;
		this.handler = handler;
		this.position = 0;
	}

	@Override
	public void run(){
		// the loop ends once the share view is closed
		if (!dialog.isShowing()) {
			return;
		}
		// show only up to the current position
		String shown = text.substring(0, position);
		target.setText(shown);

		// next position. is 0 if out of bounds.
		position = (position + 1) % (text.length() + 1);

		// pause for a bit once the whole text is shown, else type quickly.
		int delay = shown.equals(text) ? 2000 : 150;

		// type the next character
		handler.postDelayed(this, delay);
	}
}
