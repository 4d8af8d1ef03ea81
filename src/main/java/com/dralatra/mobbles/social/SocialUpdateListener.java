/*
 * Callback interface whose implementers receive onSocialUpdate with no arguments.
 */
package com.dralatra.mobbles.social;

public interface SocialUpdateListener {
	void onSocialUpdate();
}
