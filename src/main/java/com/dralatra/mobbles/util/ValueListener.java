/*
 * Callback with one method for a float value and one for a boolean flag.
 */
package com.dralatra.mobbles.util;

public interface ValueListener
{
    void onValue(final float p0);
    
    void onFlag(final boolean p0);
}
