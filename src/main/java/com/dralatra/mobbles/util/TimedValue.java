package com.dralatra.mobbles.util;

/**
 * Stores an Object and a time limit.
 * Everytime stored Object is retrieved,
 * it tests if time is elapsed.
 * If it is, returns null and purges itself.
 * Else, it return the retrieved Object.
 */
public final class TimedValue {
	
	/** Object to store */
	private Object value;

	/** Used to compute time to keep */
	private long timeSaved;
	
	/** Time for which the object should be valid */
	private int timeToKeep;

	/**
	 * Stores an Object
	 * @param valueToStore Object to store
	 * @param timeInMillisToKeep time to keep
	 */
	public final void store(final Object valueToStore, final int timeInMillisToKeep){
		value = valueToStore;
		timeSaved = System.currentTimeMillis();
		this.timeToKeep = timeInMillisToKeep;
	}

	/**
	 * @return stored Object if time barrier is not reach, else returns null
	 */
	public final Object retrieve(){
		String.format("current=%s timeSaved=%s timeToKeep=%s  elapsed=%s",System.currentTimeMillis(),timeSaved, timeToKeep,(System.currentTimeMillis()- timeSaved));
		Object result = null;
		// The comparison is strict, so the value is expired at exactly timeToKeep ms. A timeToKeep
		// of 0 or less, or no store at all, returns null.
		if((System.currentTimeMillis()- timeSaved)<timeToKeep){
			result = value;
		}
		else{
			// Clears the expired value; retrieve keeps returning null until the next store.
			store(null, 0);
		}
		return result;
	}
	
}
