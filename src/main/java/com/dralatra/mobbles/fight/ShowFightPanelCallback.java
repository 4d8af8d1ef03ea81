/*
 * Tween callback that starts a turn when fired. It sets the music volume to 0.5 on both channels,
 * hides the fade overlay, then begins either a turn or the player's turn with the stored animation
 * id.
 */
package com.dralatra.mobbles.fight;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

final class ShowFightPanelCallback
    implements TweenCallback
{
    final FightView fight;
    private final boolean addPanel;
    private final int animId;

    ShowFightPanelCallback(FightView fightview, boolean flag, int i)
    {
        fight = fightview;
        addPanel = flag;
        animId = i;
    }

    public final void onEvent(int type, BaseTween<?> source)
    {
        float f = 0.5F;
        fight.bgmClip.setVolume(f, f);
        fight.fadeOverlay.hidden = true;
        // true calls beginTurn and false calls playPlayerTurn; both get true as the second
        // argument.
        if (addPanel)
            fight.beginTurn(animId, true);
        else
            fight.playPlayerTurn(animId, true);
    }
}
