/*
 * Touch handler for the fight view. Until the view is ready it swallows every touch. After that,
 * each finger-down is hit-tested against a copy of the view's effect sprites. A hit on the visible
 * result card finishes the round, and a hit on a fill bar adds fill and plays one of five sounds
 * picked by the new fill level.
 */
package com.dralatra.mobbles.fight;

import android.view.MotionEvent;
import android.view.View;

import com.dralatra.mobbles.ui.Sprite;

import java.util.ArrayList;

/**
 * Touch handler for the fight's sprites.
 */
final class TouchBlocker implements View.OnTouchListener {
    final FightView owner;

    TouchBlocker(FightView fightView) {
        owner = fightView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean consume = false;

        // Returning true keeps touches from reaching any other handler while the fight is not
        // ready.
        if (!owner.isReady) {
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The loop walks a clone, so changes made to the effects list by finishRound or
            // addFill don't disturb it.
            for (Sprite sprite : (ArrayList<Sprite>)owner.effects.clone()) {
                if (sprite == null) {
                    continue;
                }
                // The bounds are strict, so a touch exactly on an edge misses. Overlapping sprites
                // each get the hit.
                if (event.getX() > sprite.x && event.getX() < sprite.x + sprite.getScaledWidth() &&
                        event.getY() > sprite.y && event.getY() < sprite.y + sprite.getScaledHeight()) {

                    if (sprite == owner.resultCard && !owner.resultCard.hidden) {
                        owner.finishRound(false);
                    }
                    else if (sprite instanceof FillBarView) {
                        FillBarView fillBar = (FillBarView)sprite;
                        fillBar.addFill();
                        // The fill level is read after addFill. For example, 0.75 plays 307 and
                        // 0.95 plays 309.
                        if (fillBar.fillAmount < 0.5f) {
                            owner.playSound(305);
                        }
                        else if (fillBar.fillAmount < 0.7f) {
                            owner.playSound(306);
                        }
                        else if (fillBar.fillAmount < 0.8f) {
                            owner.playSound(307);
                        }
                        else if (fillBar.fillAmount < 0.9f) {
                            owner.playSound(308);
                        }
                        else {
                            owner.playSound(309);
                        }
                    }
                }
            }
        }

        // Once ready, this is false even after a hit, so the event goes on to the view's own
        // handling.
        return consume;
    }
}
