// Stand-in for the Facebook SDK 3.x FacebookOperationCanceledException: the stand-in WebDialog
// answers every dialog with it (the user closed it).
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
