/*
 * An Application subclass that adds nothing of its own.
 */
package com.dralatra.mobbles.fight;

import android.app.Application;

public class TestApplication extends Application {
}
