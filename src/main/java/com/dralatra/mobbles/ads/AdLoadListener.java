/*
 * ValueListener passed to AdDialog's download task; it holds the dialog, and both callbacks return
 * without doing anything.
 */
package com.dralatra.mobbles.ads;

import com.dralatra.mobbles.util.ValueListener;

final class AdLoadListener implements ValueListener {
    final AdDialog dialog;

    AdLoadListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onValue(float floatValue) {
        // nothing here
    }

    @Override
    public void onFlag(boolean boolValue) {
        // nothing here
    }
}
