package com.dralatra.mobbles.ui;

import java.io.Serializable;

/**
 * A small object to keep information regarding a sprite animation frame.
 */
public class SpriteFrame implements Serializable{
	public String mResName;
	/**
	 * A frame lasts mDuration plus or minus up to mRandomRange. See MobbleFrameSequencer.update.
	 */
	public int mDuration;
	public int mRandomRange;

 	public SpriteFrame(String resName, int duration, int randomRange) {
		super();
		mResName = resName;
		mDuration = duration;
		mRandomRange = randomRange;
	}

}
