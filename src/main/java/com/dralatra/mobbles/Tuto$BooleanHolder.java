package com.dralatra.mobbles;

/**
 * A simple wrapper for a boolean
 *
 */
public class Tuto$BooleanHolder {
    public boolean value = false;
    private boolean initialValue;

    private Tuto$BooleanHolder(boolean initialValue) {
        this.value = initialValue;
    }
    public Tuto$BooleanHolder() {
        this(false);
    }
    
    /**
     * Simple xor between initialValue and value.
     */
    public final boolean isChanged() {
    	// initialValue is never assigned, so this is true exactly when value is true.
    	return initialValue ^ value;
    }
}
