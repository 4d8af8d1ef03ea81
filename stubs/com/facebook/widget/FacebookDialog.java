// Stand-in for the Facebook SDK 3.x FacebookDialog (native share dialog). The Facebook app is never
// there: canPresentShareDialog answers false and present starts nothing. The result getters read
// the native dialog's extras from a result Bundle, as the SDK does.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import com.facebook.model.OpenGraphAction;

public class FacebookDialog {
    public enum ShareDialogFeature {
        SHARE_DIALOG
    }

    public interface Callback {
        void onError(PendingCall pendingCall, Exception error, Bundle data);

        void onComplete(PendingCall pendingCall, Bundle data);
    }

    public static class PendingCall {
    }

    public static class OpenGraphActionDialogBuilder {
        public OpenGraphActionDialogBuilder(Activity activity, OpenGraphAction action, String previewPropertyName) {
        }

        public FacebookDialog build() {
            return new FacebookDialog();
        }
    }

    public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
        return false;
    }

    public PendingCall present() {
        return new PendingCall();
    }

    public static boolean getNativeDialogDidComplete(Bundle result) {
        return result.getBoolean("com.facebook.platform.extra.DID_COMPLETE");
    }

    public static String getNativeDialogCompletionGesture(Bundle result) {
        return result.getString("com.facebook.platform.extra.COMPLETION_GESTURE");
    }

    public static String getNativeDialogPostId(Bundle result) {
        return result.getString("com.facebook.platform.extra.POST_ID");
    }
}
