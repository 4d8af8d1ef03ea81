/*
 * Callbacks that FightSocket invokes from its connection thread.
 */
package com.dralatra.mobbles.fight;

public interface FightSocketListener {
	void onMessage(String msg);

	void onConnectionChanged(boolean mConnected);
	
	void onReconnecting();
}
