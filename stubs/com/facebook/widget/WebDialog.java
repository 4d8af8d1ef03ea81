// Stand-in for the Facebook SDK 3.x WebDialog (feed and requests dialogs). Nothing is shown:
// show() answers the listener on the main thread with a FacebookOperationCanceledException, as
// when the user closes the dialog.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog {
    private final OnCompleteListener listener;

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    WebDialog(OnCompleteListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(new Bundle(),
                    new FacebookOperationCanceledException("Facebook dialogs are not available")));
        }
    }

    public static class BuilderBase<T extends BuilderBase<T>> {
        private OnCompleteListener listener;

        @SuppressWarnings("unchecked")
        public T setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return (T) this;
        }

        public WebDialog build() {
            return new WebDialog(listener);
        }
    }

    public static class FeedDialogBuilder extends BuilderBase<FeedDialogBuilder> {
        /**
         * Context, session and parameters are ignored in this stub, unlike the SDK, whose builder
         * puts them into the dialog it builds.
         */
        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
        }
    }

    public static class RequestsDialogBuilder extends BuilderBase<RequestsDialogBuilder> {
        /**
         * These arguments are dropped here too.
         */
        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
        }
    }
}
