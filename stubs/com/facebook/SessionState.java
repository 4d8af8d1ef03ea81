// Stand-in for the Facebook SDK 3.x SessionState: the only state a stand-in Session reaches.
package com.facebook;

public enum SessionState {
    CLOSED_LOGIN_FAILED
}
