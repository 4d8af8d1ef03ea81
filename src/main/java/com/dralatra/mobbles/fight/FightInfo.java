/*
 * Holder for display texts and a value. subtitle and detail start as empty strings, and title
 * stays null.
 */
package com.dralatra.mobbles.fight;

public final class FightInfo {

    String title;

    String subtitle;

    String detail;

    int value;

    public FightInfo() {
        super();
        this.subtitle = "";
        this.detail = "";
    }
}
