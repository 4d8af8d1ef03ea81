/*
 * Turns touch gestures on the scene into scene field changes and mobble states. A press records
 * where the sprite was grabbed. Scrolling either drags the sprite, clamped above the ground, or
 * counts back-and-forth tickle strokes once a downward drag starts on the ground. A fling launches
 * the mobble from the gesture speed, and a double tap makes it jump at a random velocity. inSwipe
 * carries the choice between dragging and tickling across onScroll calls until a fling clears it.
 */
package com.dralatra.mobbles.casual;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dralatra.mobbles.AnalyticsEvents;
import com.dralatra.mobbles.DecayMath;
import com.dralatra.mobbles.Tuto;

final class SceneGestureListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
	private boolean inSwipe;
	final MobbleSceneView scene;
	
	private SceneGestureListener(MobbleSceneView scene) {
		this.scene = scene;
		this.inSwipe = false;
	}
	SceneGestureListener(MobbleSceneView scene2, byte b) {
		this(scene2);
	}

	public final boolean onDoubleTap(MotionEvent e) {
		// State 10 blocks the jump.
		if (scene.mobble.mState != 10) {
			// velocityY falls in -10 to -17, so nextFloat 0.5 gives -10 - 4 = -14. velocityX has a
			// size of 3 to 5 and a random sign.
			scene.velocityY = -10 - (int) (scene.random.nextFloat() * 8);
			scene.velocityX = ((int)(scene.random.nextFloat() * 3) + 3) * (scene.random.nextFloat() > 0.5? 1 : -1);
			scene.mobble.setState(20);
			if (scene.soundPool != null) {
				scene.soundPool.playSound(scene.doubleTapSoundId, 0);
			}
			scene.recordTap();
			scene.activity.onFinishTutorial();
		}
		return false;
	}
	
	public final boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
	
	public final boolean onDown(MotionEvent e) {
		// Every touch-down vibrates for 40 ms, even when the gesture is then refused.
		scene.vibrator.vibrate(40L);
		// The finger's offset inside the sprite is kept so that dragging moves the sprite without
		// snapping its corner to the finger.
		scene.dragX = (int)(e.getX() - scene.mobbleSprite.x);
		scene.dragY = (int)(e.getY() - scene.mobbleSprite.y);
		// Tickle strokes are measured from here at first and later from each turning point.
		scene.lastTouchY = e.getY();
		scene.lastTouchX = e.getX();
		if (scene.mobble.mState == 1) {
			scene.mobble.setState(6);
		}
		scene.activity.cancelIdleTimer();
		scene.activity.dismissTip();
		if (scene.mobble.mState != 10 && scene.mobble.mState != 2 && scene.mobble.mState != 11) {
			return true;
		}
		return false;
	}
	
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		String debug = "onFling with yVelocity " + scene.velocityY;
        inSwipe = false;
    	scene.intro = false;
		// Speeds in px/s are divided by 92, so -4600 px/s gives velocityY -50. Any downward speed
		// is capped at 0, so a fling never pushes the mobble down.
		scene.velocityX = velocityX / 92;
		scene.velocityY = Math.min(0, velocityY / 92);
		// A fling that ends lower than it began only switches to state 22, and only with the
		// lights off. Missing events fall to the upward branch.
		if (e1 != null && 
				e2 != null && 
				e1.getY() - e2.getY() < 0) {
			if (!scene.background.mLightsOn) {
				scene.mobble.setState(22);
			}
		} else {
			// Any upward speed counts as a jump, and below -30 scaled (faster than 2760 px/s
			// upward) it also plays the fling sounds.
			if (scene.velocityY < 0) {
				scene.activity.notifyJump();
				MobbleSceneView.markShowerPending(scene, true);
			}
			if (scene.velocityY < -30) {
				if (scene.soundPool != null) {
					scene.soundPool.playSound(scene.flingSoundId, 0);
				}
				scene.playSound(3);
			}
		}
		return false;
	}
	
	public final void onLongPress(MotionEvent e) {}

	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scrolling switches to state 5 unless a tickle is under way.
        if (scene.mobble.mState != 5 && !this.inSwipe) {
            scene.mobble.setState(5);
        }

        scene.intro = true;
		// A drag more than 20 px below the press starts tickling, but only while the mobble is on
		// the ground, and it stays on until the next fling.
		if (e2 != null && e1 != null && e2.getY() - e1.getY() > 20) {
            if (scene.onGround) {
                this.inSwipe = true;
            }
        }

        if (this.inSwipe) {
            if (scene.mobble.mState != 8 && scene.mobble.mState != 111) {
                scene.mobble.setState(8);
            }

            float dy = e2.getY() - scene.lastTouchY;
            float dx = e2.getX() - scene.lastTouchX;

            // each change of swipe direction counts as one stroke
            if (dy > 40 || dx > 40) {
                scene.lastTouchY = e2.getY();
                scene.lastTouchX = e2.getX();

                // A stroke counts only when the direction flips. A +50 px move after a negative
                // stroke adds 1 and a 10 ms buzz, while a second +50 px only moves the reference
                // point.
                if (scene.lastSwipeNegative) {
                    scene.scrubCount++;
                    scene.vibrator.vibrate(10L);
                }

                scene.lastSwipeNegative = false;
            } else if (dy < -40 || dx < -40) {
                scene.lastTouchY = e2.getY();
                scene.lastTouchX = e2.getX();

                if (!scene.lastSwipeNegative) {
                    scene.scrubCount++;
                    scene.vibrator.vibrate(10L);
                }

                scene.lastSwipeNegative = true;
            }

            // Counts 5 and 11 give a hop and wiggle, repeated on every onScroll call while the
            // count stays there.
            if (scene.scrubCount % 6 == 5) {
                scene.setVelocity(-2.0F, -5.0F);
                scene.wiggle();
            }

            // The tenth stroke completes the tickle. Raising the count to 11 at once keeps this
            // block from running again until the 5 s reset.
            if (scene.scrubCount == 10) {
                scene.scrubCount++;
                scene.mobble.setState(111);
                AnalyticsEvents.trackMobbleStatus(scene.mobble);
                scene.mobble.mStats.applyTickleItems();
                scene.mobble.addExcitement(50.0F);
                scene.mobble.addCristals(DecayMath.rollMutation(scene.mobble));

                // Before the level explanation has been shown, points come from the
                // ShowHintRunnable passed along with it. Afterwards they come from a DecayMath
                // roll.
                if (!Tuto.showedLevelExplanation.value) {
                    scene.activity.showLevelExplanation(new ShowHintRunnable(this));
                } else {
                    scene.mobble.addPoints(DecayMath.rollMutation(scene.mobble));
                }

                scene.playSound(1);
                scene.handler.postDelayed(new ResumeStateRunnable(this), 1000L);
                scene.handler.postDelayed(new ResetSwipeCountRunnable(this), 5000L);
            }
        } else {
            if (e2 != null) {
                // Dragging follows the latest event, and the first event is used only when e2 is
                // null.
                e1 = e2;
            }

            float y = e1.getY() - scene.dragY;

            // The sprite's bottom is held at groundOffset + surfaceHeight or above, so a height of
            // 100 with a surface of 800 and an offset of -50 caps y at 650.
            if (scene.mobbleHeight + y > scene.groundOffset + scene.surfaceHeight) {
                y = scene.groundOffset + scene.surfaceHeight - scene.mobbleHeight;
            }

            scene.mobbleSprite.setX(e1.getX() - scene.dragX);

            scene.mobbleSprite.setY(y);

        }
        return false;
    }
	
	public final void onShowPress(MotionEvent e) {}
	
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
	
	public final boolean onSingleTapUp(MotionEvent e) {
		// A tap in state 2 or 11 is reported as handled and changes nothing. A tap in state 3
		// moves to state 1.
		if (scene.mobble.mState == 2 || scene.mobble.mState == 11) {
			return true;
		}
		if (scene.mobble.mState == 3) {
			scene.mobble.setState(1);
		}
		return false;
	}
	
	
}
