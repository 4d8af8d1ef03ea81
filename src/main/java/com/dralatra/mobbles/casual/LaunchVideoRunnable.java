/*
 * Hands a MobbleInfoClickListener's activity to the static MobbleActivity.launchVideo when run.
 * The activity is read from the listener when run() executes, not when the runnable is built, so
 * the listener must hold it by then.
 */
package com.dralatra.mobbles.casual;

/**
 * Calls {@link MobbleActivity#launchVideo} on behalf of the mobble info
 * dialog.
 */
final class LaunchVideoRunnable
        implements Runnable {
    /*package*/final MobbleInfoClickListener parent;

    /**
 * Instantiates a new video launch runnable.
 * 
 * @param parent
 *            the click listener that opened the dialog
 */
    /*package*/LaunchVideoRunnable(MobbleInfoClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Reads the activity through the parent listener, so the video opens over the activity that
        // opened the dialog.
        MobbleActivity.launchVideo(this.parent.activity);
    }
}
