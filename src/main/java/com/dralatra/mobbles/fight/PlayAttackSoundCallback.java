/*
 * Tween callback for a hit on the opponent. It hides the result sprite, flashes the attack's
 * color, plays the attack clip, animates and flashes the opponent sprite, shows the damage and
 * posts FinishAttackRunnable 1500 ms later.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

import com.dralatra.mobbles.util.SafeMediaPlayer;

final class PlayAttackSoundCallback
    implements TweenCallback
{
    final FightView fight;
    private final int attackIndex;
    private final String animName;
    private final SafeMediaPlayer sound;

    PlayAttackSoundCallback(FightView fightview, String s, SafeMediaPlayer safemediaplayer, int i)
    {
        fight = fightview;
        animName = s;
        sound = safemediaplayer;
        attackIndex = i;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        fight.resultSprite.hidden = true;
        // The flash color is looked up from the animation name, and the flash lasts 200 ms.
        int i = FightItem.getColorForIdentifier(animName);
        fight.flashColor(i, 200);
        sound.start();
        // The listener stops and releases this clip when playback ends.
        sound.setOnCompletionListener(new AttackSoundReleaseListener(this, sound));
        // false targets the opponent side, matching the showDamage call below.
        fight.showStatusEffect(false, animName);
        // The slide-in delay is derived from the attack index.
        int j = FightView.computeDelay(attackIndex);
        fight.moveSpriteIn(fight.opponentSprite, j);
        fight.flashSprite(fight.opponentSprite);
        fight.showDamage(false, attackIndex);
        fight.uiHandler.postDelayed(new FinishAttackRunnable(this), 1500L);
    }
}
