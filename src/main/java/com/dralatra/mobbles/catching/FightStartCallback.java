package com.dralatra.mobbles.catching;

import android.content.Intent;

import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.fight.NewFightMobblesActivity;

/**
 * Callback that starts a fight against a Mobble on the map.
 *
 */
final class FightStartCallback implements CatchResultListener {
    final MapMobblesActivity activity;

    private final Mobble mobble;

    /**
     * @param a The calling activity
     * @param m The Mobble on the map to fight
     */
    FightStartCallback (final MapMobblesActivity a, final Mobble m) {
        activity = a;
        mobble = m;
    }

    @Override
    public final void onResult(final Mobble fromServer,
            final boolean tutorial) {
        // remember the mobble on the map
        activity.pendingMobble = mobble;
        // build up fight information for the intent
        final int mapId = mobble.mId;
        final Intent i = new Intent(activity, NewFightMobblesActivity.class);
        i.putExtra("mobbleOnMapId", mapId);
        i.putExtra("mobbleUdid", fromServer.mUuid);
        i.putExtra("mobbleKindId", mobble.mKindId);
        i.putExtra("distance", 0);
        i.putExtra("address", "");
        i.putExtra("tutomode", tutorial);
        i.putExtra("roomId", 0);
        // The result comes back under fightRequestCode.
        activity.startActivityForResult(i,
                MapMobblesActivity.fightRequestCode);
    }
}
