// Stand-in for the Facebook SDK 3.x FacebookException, given to callbacks when login fails.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
