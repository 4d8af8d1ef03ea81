/*
 * An immutable pair of resource ids: showStep puts textRes in the text view and drawableRes in the
 * image view.
 */
package com.dralatra.mobbles;

/** One page of a tutorial: its text and its picture. */
final class TutoStep {
    final int textRes;
    final int drawableRes;

    TutoStep(final int textRes, final int drawableRes) {
        this.textRes = textRes;
        this.drawableRes = drawableRes;
    }
}
