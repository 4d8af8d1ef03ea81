/*
 * Callback through which a change to the player's own account is reported, together with how the
 * account was made.
 */
package com.dralatra.mobbles.social;

/**
 * Told when the player's own account changes: after a sign-up the new account arrives as a Friend
 * holding the chosen name. viaFacebook is true when the account was made through Facebook.
 */
public interface FriendStateListener {
	void onFriendStateChanged(Friend friend, boolean viaFacebook);
}
