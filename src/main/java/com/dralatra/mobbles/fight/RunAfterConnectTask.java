/*
 * Polls until the fight can go on, then runs the wrapped task. Each check either runs the task,
 * reposts itself on handler4 after 500 ms, or stops for good once the activity is finishing.
 */
package com.dralatra.mobbles.fight;

/**
 * Runs a task on the UI thread once the fight can go on: at once for a map mobble, whose steps
 * need no fight server, otherwise as soon as the fight socket is connected. Until then it looks
 * again every 500 ms.
 */
final class RunAfterConnectTask implements Runnable {
    final NewFightMobblesActivity activity;
    private final Runnable task;
    /**
     * When true, the task runs on the first check, without any connection.
     */
    private final boolean onMap;

    RunAfterConnectTask(NewFightMobblesActivity activity, Runnable task, boolean isPlayerTurn, boolean onMap) {
        this.activity = activity;
        this.task = task;
        this.onMap = onMap;
    }

    @Override
    public final void run() {
        // A null connection counts as not connected, so a fight that has not made its socket yet
        // keeps waiting.
        if (onMap || (activity.connection != null && activity.connection.isConnected())) {
            task.run();
        } else if (!activity.isFinishing()) {
            // The same instance is reposted. A task whose connection never comes is checked every
            // half second until the activity finishes.
            activity.handler4.postDelayed(this, 500L);
        }
    }
}
