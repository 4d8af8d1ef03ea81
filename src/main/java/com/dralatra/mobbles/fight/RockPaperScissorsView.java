/*
 * Sprite that shows a rock, paper or scissors icon next to three round slots, filled up to the
 * count passed to setRound. Each frame update(time) runs two timers: a 250 ms swap between two
 * gold bitmaps, used for filled slots once the count reaches 3, and a one-second blink of the
 * newest slot after setRound raises the count by exactly one. draw puts the icon on the left with
 * the slots after it when mirrored, and otherwise the slots in reverse order with the icon on the
 * right, so in both layouts slot 0 sits next to the icon.
 */
package com.dralatra.mobbles.fight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.Sprite;

public final class RockPaperScissorsView extends Sprite {
    /**
     * Icon for the chosen move; it also sets the sprite's height.
     */
    Bitmap choiceBitmap;
    Bitmap emptyBitmap;
    Bitmap filledBitmap;
    /**
     * Paired with filledBitmap; update swaps blinkBitmap between the two.
     */
    Bitmap alternateBitmap;
    Bitmap blinkBitmap;
    /**
     * Image of a filled slot while fewer than 3 rounds are counted; it is also the "off" frame of
     * the blink.
     */
    Bitmap highlightBitmap;
    boolean mirrored;
    /**
     * Time of the last gold swap in update.
     */
    long lastChange;
    /**
     * Time of the last blinkOn flip.
     */
    long lastToggle;
    /**
     * Time the current blink began; blinking stops 1000 ms after it.
     */
    long blinkStart;
    /**
     * Number of filled slots: slot i is filled when i <= roundIndex - 1, so any value of 3 or more
     * fills all three.
     */
    private int roundIndex = 0;
    private int choiceWidth;
    private int choiceHeight;
    private int emptyWidth;
    private int emptyHeight;
    private boolean blinking = false;
    private boolean blinkOn = false;

    /**
     * choice is matched exactly against "rock", "cisors" and "paper"; any other value leaves both
     * resource ids at 0.
     */
    public RockPaperScissorsView(Context context, String choice, boolean mirrored) {
        int choiceId = 0;
        int highlightId = 0;
        this.mirrored = mirrored;
        this.paint.setAntiAlias(true);
        if (choice.equals("rock")) {
            choiceId = R.drawable.fight_jauges_icone_pierre_37x36;
            highlightId = R.drawable.rock_mobble;
        } else if (choice.equals("cisors")) {
            choiceId = R.drawable.fight_jauges_icone_ciseau_37x36;
            highlightId = R.drawable.scissors_mobble;
        } else if (choice.equals("paper")) {
            choiceId = R.drawable.fight_jauges_icone_feuillle_37x36;
            highlightId = R.drawable.paper_mobble;
        }
        this.choiceBitmap = BitmapFactory.decodeResource(context.getResources(), choiceId);
        this.highlightBitmap = BitmapFactory.decodeResource(context.getResources(), highlightId);
        this.emptyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.fight_jauges_jauge_vide_25x13);
        this.filledBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.fight_jauges_jauge_gold_0_25x13);
        this.alternateBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.fight_jauges_jauge_gold_1_25x13);


        this.choiceHeight = choiceBitmap.getHeight();
        this.choiceWidth = choiceBitmap.getWidth();
        this.emptyWidth = emptyBitmap.getWidth();
        this.emptyHeight = emptyBitmap.getHeight();

        // Example: a 37 px icon and 25 px slots give a width of 37 + 3 * 25 = 112.
        this.scaledHeight = this.choiceBitmap.getHeight();
        this.scaledWidth = this.choiceBitmap.getWidth() + this.emptyBitmap.getWidth() * 3;
    }

    /**
     * Meant to be called each frame with millisecond times on the System.currentTimeMillis clock,
     * since setRound stamps blinkStart and lastToggle from it.
     */
    public final void update(long currentTime) {
        if (currentTime - this.lastChange > 250) {
            // blinkBitmap starts null, so the first swap picks filledBitmap; it then alternates
            // every 250 ms or more.
            this.blinkBitmap = (this.blinkBitmap == this.filledBitmap) ? this.alternateBitmap : this.filledBitmap;
            this.lastChange = currentTime;
        }

        if (blinking) {
            String s = "isBlinking, now=" + currentTime + "  lastChange=" + lastChange + "  diff=" + (currentTime - lastChange);
            // After 1000 ms the blink ends; with 250 ms toggles that is about four flips, and
            // blinkOn keeps its last value for the next blink.
            if (currentTime - this.blinkStart > 1000) {
                this.blinking = false;
            }

            if (currentTime - this.lastToggle > 250) {
                this.lastToggle = currentTime;
                this.blinkOn = !this.blinkOn;
            }
        }
    }

    /**
     * Blinks only when the index rises by exactly one to a value other than 3. For example, 1 to 2
     * blinks slot 1, while 2 to 3, 0 to 2 and any decrease do not blink.
     */
    public final void setRound(int index) {
        final int oldIndex = roundIndex;
        this.roundIndex = index;
        int diff = this.roundIndex - oldIndex;

        if (diff == 1 && this.roundIndex != 3) {
            this.blinking = true;
            // Both times are stamped now, so the first toggle comes 250 ms later and the blink
            // lasts one second.
            this.blinkStart = this.lastToggle = System.currentTimeMillis();
        }
    }

    public final void draw(Canvas canvas) {
        Bitmap bitmapToUse;
        // With 3 or more rounds, filled slots use the alternating gold bitmap; below that they use
        // highlightBitmap.
        if (this.roundIndex >= 3) {
            bitmapToUse = blinkBitmap;
        } else {
            bitmapToUse = highlightBitmap;
        }
        if (this.mirrored) {
            canvas.drawBitmap(this.choiceBitmap, x, y, this.paint);
            for (int i = 0; i < 3; i++) {
                // While blinking, the newest slot (roundIndex - 1) alternates between empty and
                // highlight instead of the normal fill.
                if (blinking && i == this.roundIndex - 1) {
                    // Slot i is drawn at x + choiceWidth + i * slot width and centred vertically
                    // on the icon.
                    canvas.drawBitmap(blinkOn ? emptyBitmap : highlightBitmap, x + this.choiceWidth + this.emptyWidth * i, y + this.choiceHeight / 2 - this.emptyHeight / 2, this.paint);
                } else {
                    canvas.drawBitmap(i <= this.roundIndex - 1 ? bitmapToUse : this.emptyBitmap, x + this.choiceWidth + this.emptyWidth * i, y + this.choiceHeight / 2 - this.emptyHeight / 2, this.paint);
                }
            }
        } else {
            for (int i = 0; i < 3; i++) {
                if (blinking && i == this.roundIndex - 1) {
                    // Reversed order: slot i is drawn at (2 - i) slot widths, so slot 0 sits next
                    // to the icon drawn at 3 slot widths.
                    canvas.drawBitmap(blinkOn ? emptyBitmap : highlightBitmap, x + this.emptyWidth * (2 - i), y + this.choiceHeight / 2 - this.emptyHeight / 2, this.paint);
                } else {
                    canvas.drawBitmap(i <= this.roundIndex - 1 ? bitmapToUse : this.emptyBitmap, x + this.emptyWidth * (2 - i), y + this.choiceHeight / 2 - this.emptyHeight / 2, this.paint);
                }
            }
            canvas.drawBitmap(this.choiceBitmap, x + this.emptyWidth * 3, y, this.paint);
        }
    }
}
