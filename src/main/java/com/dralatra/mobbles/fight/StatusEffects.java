/*
 * Holds a list of FightTitle effects plus confusion and tranquilizer counters, both starting at 0.
 * toString prints only the two counters.
 */
package com.dralatra.mobbles.fight;

import java.util.ArrayList;

public final class StatusEffects {

    public ArrayList<FightTitle> effects;

    public int confusion;

    public int tranquilizer;

    public StatusEffects() {
        super();
        this.effects = new ArrayList<>();
        this.confusion = 0;
        this.tranquilizer = 0;
    }

    @Override
    public final String toString() {
        return "Confusion=" + this.confusion + " , Tranquilizer=" + this.tranquilizer;
    }
}
