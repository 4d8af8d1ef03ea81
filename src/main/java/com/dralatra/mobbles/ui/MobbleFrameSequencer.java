/*
 * Steps a Mobble sprite animation through its frames as game time advances. start() resets the
 * sequence for a new animation and chooses an order: random, an explicit posing order of frame
 * indices, or frames in turn. It also sets a frame limit. update() is then called repeatedly with
 * the game time, and once the current frame's duration has passed it picks the next frame index,
 * builds a posing key and passes it to the scene view. Both methods hold the same lock, so a
 * restart never interleaves with a step.
 */
package com.dralatra.mobbles.ui;

import com.dralatra.mobbles.casual.MobbleSceneView;
import com.dralatra.mobbles.core.Exercise;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.SpriteAnimation;
import com.dralatra.mobbles.util.imagecache.ImageCache;

/**
 * Animate the Mobble using a series of frames, choosing each frame by its posing key.
 *
 */
public final class MobbleFrameSequencer {
	
	public boolean enabled = true;
	public int level;
	public int slot;
	private SpriteAnimation data;
	private boolean randomOrder;
	private long lastTime;
	private long frameDuration;
	private int sequenceIndex = 0;
	public int maxFrames;
	public int frameCount;
	private Object lock = new Object();
	private MobbleSceneView casualGame;
	private ImageCache bitmapCache;
	public boolean forceReload = false;
	
	public MobbleFrameSequencer(MobbleSceneView casualGame, ImageCache bitmapCache) {
		this.casualGame = casualGame;
		this.bitmapCache = bitmapCache;
	}
	
	public final void start(SpriteAnimation data, int mobbleLevel, Exercise mobbleExercise) {
		synchronized (lock) {
			// Nothing in this class clears forceReload once it is set.
			if (mobbleExercise != null || (this.data != null && this.data.expression == 8)) {
				this.forceReload = true;
			}
			this.data = data;
			frameCount = 0;
			sequenceIndex = 0;
			// With lastTime and frameDuration at zero, the next update shows a frame at once for
			// any non-negative game time.
			lastTime = 0;
			frameDuration = 0;
			sequenceIndex =0;
			level = mobbleLevel;
			slot = (mobbleExercise == null) ? 0 : mobbleExercise.id;
			// Play is random when the animation is flagged random, has expression 1, or has a
			// posing order whose first entry is "random".
			randomOrder = this.data.random || data.expression == 1;
			
			//If we specify "random" in the posing order then also randomize.
			if (this.data.posingOrder != null && this.data.posingOrder[0].equals("random")) {
				randomOrder = true;
			}
						
			if (randomOrder) {
				// Example: maxRepeat 3 with 4 frames gives a limit of 12 steps.
				maxFrames =  this.data.maxRepeat*this.data.frames.length;
			}
			else if (this.data.posingOrder != null && this.data.posingOrder.length > 0) {
				maxFrames = this.data.maxRepeat*this.data.posingOrder.length;
			}
			else {
				maxFrames = this.data.maxRepeat*this.data.frames.length;
			}
		}
	}
	
	public final long  update(long gameTime) {
	
		synchronized (lock) {
			// A frameDuration of -1 marks a single-frame animation, which stops stepping after its
			// one frame until start is called again.
			if (data != null && (gameTime - lastTime >= frameDuration && frameDuration != -1) ) {
				long timeDelta = gameTime - lastTime;
				String posingKey = "";

				// The comparison uses the count before the increment. On the step where it equals
				// maxFrames and the mobble's state is 4, the state is set to 1 instead of showing
				// a frame. lastTime is left unchanged on that branch, so the next call steps at
				// once.
				if (frameCount++ == maxFrames && casualGame.mobble.mState == 4) {
					casualGame.mobble.setState(1);
				}
				else {
					int posingIndex = 0;
					if (randomOrder) {
						// The frame is drawn at random each time, and sequenceIndex keeps cycling
						// without affecting the choice.
						posingIndex = (int) (Math.random() * data.frames.length);
						sequenceIndex  = (sequenceIndex+1)%data.frames.length;
					}
					else if (data.posingOrder != null && data.posingOrder.length > 1) {
						try {
							// Each posing order entry is a frame index written as text. An entry
							// that does not parse, or is too large, falls back to frame 0. An
							// order with only one entry plays frames in turn instead.
							posingIndex = Integer.parseInt(data.posingOrder[sequenceIndex]);
						} catch (Exception ex) {
							ex.printStackTrace();
							posingIndex =0;
						}
						if (posingIndex >= data.frames.length) {
							posingIndex =0;
						}
						sequenceIndex =(sequenceIndex + 1) % data.posingOrder.length;
	
					}
					else {
						posingIndex = sequenceIndex;
						
						sequenceIndex  = (sequenceIndex+1)%data.frames.length;
					}

					
					posingKey = Mobble.buildPosingKey(data.mobbleKindId, data.expression, posingIndex, level, slot);
	
					long start = System.currentTimeMillis();
					String loadingMessage = "LoadingImg took="+(System.currentTimeMillis() - start);
					casualGame.setMobbleLabel(posingKey);
					casualGame.updateMobbleSize();
					// The duration is the frame's base value shifted by a random amount of up to
					// its random range, in either direction. For example, 200 with a range of 50
					// gives a duration between 150 and 250.
					frameDuration =(long)( data.frames[posingIndex].mDuration+ Math.random()*data.frames[posingIndex].mRandomRange* (Math.random()>0.5? 1:-1));
					if (data.frames.length == 1) {
						frameDuration = -1;
					}
					lastTime = gameTime;
				}
			}
		}
		
		return 0;
	}
	
	
 
}
