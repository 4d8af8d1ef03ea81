/*
 * Starts a NewFightMobblesActivity when the catch result dialog reports a chosen mobble.
 */
package com.dralatra.mobbles.catching;

import android.content.Intent;

import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.fight.NewFightMobblesActivity;

// fight launch callback
final class FightLaunchCallback implements CatchResultListener
{
	FightLaunchCallback(MobbleSelectClickListener2 owner, Mobble mobble)
	{
		super();
		this.owner = owner;
		this.mobble = mobble;
	}

	@Override
	public final void onResult(Mobble selected, boolean isClosing)
	{
		// The id comes from the mobble this callback was built with, while the uuid and kind id
		// come from the mobble the dialog passes in, which must not be null.
		final int mobbleId = mobble.mId;
		
		final Intent fightIntent = new Intent(owner.activity, NewFightMobblesActivity.class);
		fightIntent.putExtra("mobbleOnMapId", mobbleId);
		fightIntent.putExtra("mobbleUdid", selected.mUuid);
		fightIntent.putExtra("mobbleKindId", selected.mKindId);
		fightIntent.putExtra("distance", 0);
		fightIntent.putExtra("address", "");
		// The isClosing flag is passed on as "tutomode"; distance, address and roomId are always
		// sent as zero or empty.
		fightIntent.putExtra("tutomode", isClosing);
		fightIntent.putExtra("roomId", 0);
		owner.activity.startActivity(fightIntent);
	}
	
	private final Mobble mobble;
	final MobbleSelectClickListener2 owner;
}
