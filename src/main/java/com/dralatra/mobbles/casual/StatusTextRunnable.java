/*
 * Chooses a status text for the name label from string resources. State 3 overrides everything;
 * otherwise the mobble's status number picks the string. For example, status 2 in state 1 gets the
 * second case's string, while in state 3 the status is ignored.
 */
package com.dralatra.mobbles.casual;

final class StatusTextRunnable implements Runnable {
    final MobbleActivity activity;

    StatusTextRunnable(final MobbleActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        String text;
        if (activity.mobble.mState == 3) {
            text = activity.getResources().getString(2131296403);
        }
        else {
            switch (activity.mobble.mStatus) {
            case 1: {
                text = activity.getResources().getString(2131296398);
                break;
            }
            case 2: {
                text = activity.getResources().getString(2131296400);
                break;
            }
            case 3: {
                text = activity.getResources().getString(2131296399);
                break;
            }
            case 4: {
                text = activity.getResources().getString(2131296402);
                break;
            }
            case 5: {
                text = activity.getResources().getString(2131296401);
                break;
            }
            // Status 9 shows the same string as status 5.
            case 9: {
                text = activity.getResources().getString(2131296401);
                break;
            }
            // Any other status, including 0, falls back to the literal "Normal", which does not
            // come from resources.
            default: {
                text = "Normal";
                break;
            }
            }
        }
        activity.nameLabel.setText(text);
    }
}
