/*
 * A sprite that stacks the three rock-paper-scissors choices in one column. It sizes itself from
 * the scissors sprite, forwards drawing, alpha, time and position to all three, and sets each
 * choice's round by name through setChoices. The same names used to build the sprites are the map
 * keys, so the two must match. Mirroring is fixed at construction and passed to every choice.
 */
package com.dralatra.mobbles.fight;

import android.content.Context;
import android.graphics.Canvas;

import com.dralatra.mobbles.ui.Sprite;

import java.util.HashMap;
import java.util.Iterator;

public final class RockPaperScissorsColumn extends Sprite {

    /**
     * The top choice. Its size is the one used for the whole column.
     */
    public RockPaperScissorsView cisorsSprite;

    /**
     * The middle choice.
     */
    public RockPaperScissorsView paperSprite;

    /**
     * The bottom choice.
     */
    public RockPaperScissorsView rockSprite;

    /**
     * Gap added between the choices, in the same units as the sprite sizes. It is never set above
     * 0 in this class.
     */
    int spacing = 0;

    /**
     * Looks up a choice by the same name it was built with, for setChoices.
     */
    private HashMap<String, RockPaperScissorsView> spritesByName;

    public RockPaperScissorsColumn(Context context, boolean isMirrored) {
        super();
        this.cisorsSprite = new RockPaperScissorsView(context, "cisors", isMirrored);
        this.paperSprite = new RockPaperScissorsView(context, "paper", isMirrored);
        this.rockSprite = new RockPaperScissorsView(context, "rock", isMirrored);
        // Size comes from the scissors sprite alone, so the three sprites are treated as equal in
        // size.
        this.scaledWidth = this.cisorsSprite.getScaledWidth();
        // Example: with sprites 40 high and spacing 0, the column is 3 × 40 = 120 high. With a
        // spacing of 5 it would be 130.
        this.scaledHeight = this.spacing * 2 + this.cisorsSprite.getScaledHeight() * 3;
        // Filled in after the sprites exist, so each entry points at its final sprite.
        this.spritesByName = new HashMap<>();
        this.spritesByName.put("cisors", this.cisorsSprite);
        this.spritesByName.put("paper", this.paperSprite);
        this.spritesByName.put("rock", this.rockSprite);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Drawn top to bottom. The choices do not overlap, so the order only matters if they are
        // moved to overlap.
        this.cisorsSprite.draw(canvas);
        this.paperSprite.draw(canvas);
        this.rockSprite.draw(canvas);
    }

    /**
     * Alpha is forwarded to all three choices.
     */
    @Override
    public final void setAlpha(float alpha) {
        // The column's own alpha is kept as well as being forwarded, so a read of the column's
        // alpha matches its choices.
        super.setAlpha(alpha);
        this.cisorsSprite.setAlpha(alpha);
        this.paperSprite.setAlpha(alpha);
        this.rockSprite.setAlpha(alpha);
    }

    /**
     * Keys must be "cisors", "paper" or "rock", the names mapped in the constructor. A choice
     * absent from the map keeps its previous round.
     */
    public final void setChoices(HashMap<String, Integer> choices) {
        // Only the keys present are visited, so a map with just "rock" leaves scissors and paper
        // unchanged.
        Iterator<String> keys = choices.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            // Any key other than the three names finds no sprite and throws NullPointerException.
            // So does a null value, when it is unboxed.
            this.spritesByName.get(key).setRound(choices.get(key).intValue());
        }
    }

    /**
     * Forwards the time to the three choices, which drive their blinking from it.
     */
    public final void update(long currentTime) {
        // All three receive the same time, so their blinking stays in step.
        this.cisorsSprite.update(currentTime);
        this.paperSprite.update(currentTime);
        this.rockSprite.update(currentTime);
    }

    @Override
    public final void setPosition(float x, float y) {
        // The sprites are stacked top to bottom: scissors, paper, rock. With spacing 0 each one
        // starts exactly one sprite height below the last.
        super.setPosition(x, y);
        this.cisorsSprite.setPosition(x, y);
        this.paperSprite.setPosition(x, y + ((float) this.cisorsSprite.getScaledHeight() + this.spacing));
        // The rock sits two sprite heights plus five spacings below y. Example: height 40 and
        // spacing 2 gives y + 90, while paper is at y + 42.
        this.rockSprite.setPosition(x, y + ((float) (2 * this.cisorsSprite.getScaledHeight() + (5 * this.spacing))));
    }
}
