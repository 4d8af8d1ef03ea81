/*
 * Shows a detection dialog over a translucent window: the detected kind's posing bitmap as a black
 * silhouette, with yes and no buttons. The kind id comes from the intent extra "kindId", 2 when it
 * is absent. onResume takes a screen-bright wake lock that also turns the screen on, and onPause
 * releases it, so it is held only while the screen is in front. Yes goes to
 * DetectionDialogListener, no to DetectionOkListener and dismissal to DetectionDismissListener,
 * and FinishRunnable is posted to run after 30 seconds.
 */
package com.dralatra.mobbles.catching;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatra.mobbles.HomeActivity2;
import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.Wallpaper;

public class DetectionActivity extends Activity {

	/**
	 * A new lock is made on each resume; onPause releases the one from the latest resume.
	 */
	private PowerManager.WakeLock wakeLock;
	private Dialog dialog;
	int kindId;

	@Override
	public void onBackPressed() {
		// The dialog is dismissed before the default back handling finishes the activity, so it
		// doesn't stay attached to a finishing window.
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
		super.onBackPressed();

	}

	@Override
	protected void onPause() {
		this.wakeLock.release();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		final PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		this.wakeLock = pm.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
				"mobbles");
		this.wakeLock.acquire();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.kindId = this.getIntent().getIntExtra("kindId", 2);
		// A translucent window: the activity draws nothing itself, and only the dialog is seen.
		// (Theme_NoDisplay would crash from API 23 on, as this screen stays up past onResume.)
		this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		this.setTitle(this.getString(R.string.detection_title));

		View root = View.inflate(this, R.layout.detection, null);
		TextView title = (TextView) root.findViewById(R.id.detectionTitle);
		title.setTypeface(MActivity.getCoasterTypeface(this));

		ImageView imageView = (ImageView) root.findViewById(R.id.detectionImageView);
		// MULTIPLY with opaque black turns every colour black but keeps the alpha, which leaves
		// only the outline.
		imageView.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
		Bitmap image = ((MobbleApplication) this.getApplication()).getTaskRunner().getBitmap(
				Mobble.buildPosingKey(this.kindId, 1, 0, 0));
		imageView.setImageBitmap(image);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DetectionActivity.this);
		dialogBuilder.setView(root);
		// True when Wallpaper.getFirstWithoutMobble finds a wallpaper, and passed on to the yes
		// listener.
		boolean hasNoMobbleWall = Wallpaper.getFirstWithoutMobble() != null;
		dialogBuilder.setPositiveButton(R.string.yes,
				new DetectionDialogListener(this, hasNoMobbleWall));
		dialogBuilder.setNegativeButton(R.string.no, new DetectionOkListener(this));
		this.dialog = dialogBuilder.create();
		this.dialog.setOnDismissListener(new DetectionDismissListener(this));
		this.dialog.show();
		// This handler is made on the main thread, so FinishRunnable runs there 30 000 ms later.
		new Handler().postDelayed(new FinishRunnable(this), 30000);
	}

	/** Yes: goes to the map (or the bait screen) to catch the detected mobble. */
	final void retryDetection() {
		this.startActivity(HomeActivity2.getMapIntent(this));
		this.finish();
	}
}
