package com.dralatra.mobbles;

import org.json.JSONObject;

import com.dralatra.mobbles.util.JsonCallback;

/** Async callback for whether a newer version of the app has 
 *   been posted publicly. */
final class VersionCheckCallback implements JsonCallback {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final MActivity activity;
    
    //Constructor---------------------------------------------------------------
    /*package*/ VersionCheckCallback(final MActivity _activity) {
        super();
        
        this.activity = _activity;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void onResult(final JSONObject json) {
        // A response without a "data" key is ignored entirely; appVersion is then read from the
        // "data" object, as {"android": version}.
        if (json.has("data")) {
            //get the app version from the json response
            final JSONObject data = json.optJSONObject("data");
            final JSONObject appVersion = (data == null) ? null : data.optJSONObject("appVersion");
            final int requiredVersion = (appVersion == null) ? 0 :
                    appVersion.optInt("android",
                                0);
            
            //only do something if it's a GOOD number
            if (requiredVersion != 0) {
                //update mobble application's copy of the required version
                MobbleApplication.getInstance();
                
                // A missing or zero appVersion keeps the stored required version, so such a
                // response cannot reset it to 0.
                MobbleApplication.setRequiredVersion(requiredVersion);
            }
            
            //hide the popup if not necessary
            MobbleApplication.getInstance();
            // Checked even when appVersion was absent, using the stored value; the dismissal goes
            // through runOnUiThread because dialogs must be touched on the UI thread.
            if (!MobbleApplication.isUpdateRequired()) {
                //dismiss the current popup
                activity.runOnUiThread(new VersionDialogRunnable(this));
            }
        }
        return;
    }
}
