/*
 * Keeps a log of first detections, one per mobble id, stored through ObjectStore under
 * "mobblesDetectionLog". The constructor reloads the saved log only if saveDetections last ran
 * less than four hours ago, and otherwise starts empty. recordDetection adds an entry only for an
 * id not yet in the log, so later sightings keep the first time and position. saveDetections
 * writes the log and stamps the save time that the next construction checks.
 */
package com.dralatra.mobbles.catching;

import android.content.Context;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.util.ObjectStore;

import java.util.ArrayList;

public final class UserMoverDetector {
	private Context context;
	private ArrayList<UserMoverDetector$MobbleDetection> detections = new ArrayList<UserMoverDetector$MobbleDetection>();

	public UserMoverDetector(Context context) {
		this.context = context;
		long lastTimeOpened = MobbleApplication.preferences.getLong("lastTimeOpenedUserMoverDetector", 0);
		// if the last time we opened the user mover detector is less than
		// four hours ago, load the saved log
		if (System.currentTimeMillis() - lastTimeOpened < 14400000L) {
			ArrayList<UserMoverDetector$MobbleDetection> temp = (ArrayList<UserMoverDetector$MobbleDetection>) ObjectStore
					.load(context, "mobblesDetectionLog");
			// When the load returns null, the empty list stays in place.
			if (temp != null) {
				this.detections = temp;
			}
		}
	}

	public final void recordDetection(Mobble mobble, UserMoverDetector$MPoint screenPoint) {
		boolean mobbleWasAlreadyRegistered = false;
		// looping through existing mobble detections
		for (UserMoverDetector$MobbleDetection mobbleDetection : this.detections) {
			// if there's a match, the mobble was already registered
			if (mobbleDetection.mMobbleId == mobble.mId) {
				mobbleWasAlreadyRegistered = true;
			}
		}
		if (!mobbleWasAlreadyRegistered) {
			UserMoverDetector$MobbleDetection mobbleDetection = new UserMoverDetector$MobbleDetection();
			mobbleDetection.mMobbleId = mobble.mId;
			mobbleDetection.mTimeFirstDetection = System.currentTimeMillis();
			// The caller's point object itself is stored, so later changes made to it show up in
			// the log.
			mobbleDetection.mPositionFirstDetection = screenPoint;
			this.detections.add(mobbleDetection);
		}
	}

	public final void saveDetections() {
		ObjectStore.save(this.context, this.detections, "mobblesDetectionLog");
		// commit writes the stamp synchronously, so it is saved before the method returns.
		MobbleApplication.preferences.edit()
				.putLong("lastTimeOpenedUserMoverDetector", System.currentTimeMillis()).commit();
	}
}
