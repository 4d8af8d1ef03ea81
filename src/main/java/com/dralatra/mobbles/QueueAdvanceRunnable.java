package com.dralatra.mobbles;

import com.dralatra.mobbles.ui.BaseDialog;

/**
 * Closes the front popup of the activity's queue, then shows the next one or, once the queue is
 * empty, runs afterPopupAction.
 */
final class QueueAdvanceRunnable implements Runnable {
    //Fields--------------------------------------------------------------------
    /** Reference to the activity object. ...*/
    final MActivity activity;

    private final BaseDialog panel;
    
    //Constructor---------------------------------------------------------------
    /*package*/ QueueAdvanceRunnable(final MActivity _activity,
                                     final BaseDialog _panel) {
        super();
        
        this.activity = _activity;
        
        panel = _panel;
    }
    
    //Methods-------------------------------------------------------------------
    @Override
    public final void run() {
        // Index 0 is removed whatever panel was given, so build this with the panel at the head of
        // popupQueue.
        panel.dismiss();

        //remove this panel from the app's queue
        if (activity.popupQueue
                    .size() > 0) {
            // The size guard makes an empty queue skip the removal instead of throwing.
            activity.popupQueue
                    .remove(0);
        }

        //show the popup...
        if (activity.popupQueue
                    .size() > 0) {
            //if there is a next popup in the queue, show it
            activity.showQueuedPopup();
        } else {
            //if there is an afterPopupAction, perform it
            if (activity.afterPopupAction
                != null) {
                // afterPopupAction is not cleared here, so it runs again each time the queue
                // empties.
                activity.runOnUiThread(activity.afterPopupAction);
            }
        }
        return;
    }
}
