/*
 * Tween callback for a hit on the player, mirroring PlayAttackSoundCallback on the player side. It
 * plays the defense clip, shows damage and status, animates and flashes the player sprite, and
 * posts FinishDefenseRunnable after 1600 ms. Unlike the attack path, it flashes no screen color.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

import com.dralatra.mobbles.util.SafeMediaPlayer;

final class PlayDefenseSoundCallback
    implements TweenCallback
{
    final FightView fight;
    private final int attackIndex;
    private final String animName;
    private final SafeMediaPlayer sound;

    PlayDefenseSoundCallback(FightView fightview, SafeMediaPlayer safemediaplayer, int i, String s)
    {
        fight = fightview;
        sound = safemediaplayer;
        attackIndex = i;
        animName = s;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        sound.start();
        sound.setOnCompletionListener(new DefenseSoundReleaseListener(this, sound));
        fight.resultSprite.hidden = true;
        // true selects the player side for both the damage and the status effect.
        fight.showDamage(true, attackIndex);
        fight.showStatusEffect(true, animName);
        int i = FightView.computeDelay(attackIndex);
        fight.moveSpriteIn(fight.playerSprite, i);
        fight.flashSprite(fight.playerSprite);
        fight.uiHandler.postDelayed(new FinishDefenseRunnable(this), 1600L);
    }
}
