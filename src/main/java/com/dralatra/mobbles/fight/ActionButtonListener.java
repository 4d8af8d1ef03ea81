/*
 * Click handler for a fight action button. It shows the wait-for-opponent dialog only when the
 * activity has a connection and that connection is not connected. Otherwise the click does
 * nothing.
 */
package com.dralatra.mobbles.fight;

import android.view.View;

final class ActionButtonListener implements View.OnClickListener {

    final NewFightMobblesActivity activity;

    ActionButtonListener(NewFightMobblesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.connection != null) {
            if (!activity.connection.isConnected()) {
                activity.showOpponentWaitDialog();
            }
        }
    }

}
