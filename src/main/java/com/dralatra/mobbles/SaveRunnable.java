/*
 * Persists the Tuto flags by reflection: each public field of Tuto is read statically, cast to
 * Tuto$BooleanHolder, and its value is written as a boolean under the field's name, all in one
 * commit.
 */
package com.dralatra.mobbles;

import android.content.SharedPreferences;

import java.lang.reflect.Field;

/** Writes every public Tuto flag to the preferences under the field's name. */
final class SaveRunnable implements Runnable {
    @Override
    public final void run() {
        SharedPreferences.Editor editor = MobbleApplication.preferences.edit();
        for (Field field : Tuto.class.getFields()) {
            try {
                // A field that is not static or not a holder throws here; it is logged and
                // skipped, and the other flags are still saved.
                editor.putBoolean(field.getName(), ((Tuto$BooleanHolder) field.get(null)).value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        editor.commit();
    }
}
