/*
 * Holds the info screen that its map WebView exposes to page scripts under the name "MobbCall".
 */
package com.dralatra.mobbles.mobblepedia;

public final class InfoJsInterface {

    final InfoActivity activity;
    public InfoJsInterface(InfoActivity activity) {
        this.activity = activity;
    }
}
