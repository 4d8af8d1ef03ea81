/*
 * Runnable that closes the activity's connection when run, reading the connection field at that
 * moment rather than at construction.
 */
package com.dralatra.mobbles.fight;

final class ClearRunnable implements Runnable {
    final NewFightMobblesActivity activity;

    ClearRunnable(NewFightMobblesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.connection.close();
    }
}
