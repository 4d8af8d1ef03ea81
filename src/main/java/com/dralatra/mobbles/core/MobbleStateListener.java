package com.dralatra.mobbles.core;

/**
 * Interface listenable for all state changes
 * 
 * 
 */
public interface MobbleStateListener {

	/**
	 * 
	 * @param nextWish the Wish to set
	 */
	public void onStateChanged(Wish nextWish);

}
