/*
 * Serializable log entry for one mobble: its id, the time in ms of its first detection and the
 * screen point at that time.
 */
package com.dralatra.mobbles.catching;

import java.io.Serializable;

public class UserMoverDetector$MobbleDetection implements Serializable {
	private static final long serialVersionUID = 178634865326771L;
	public int mMobbleId;
	public long mTimeFirstDetection;
	public UserMoverDetector$MPoint mPositionFirstDetection;
}
