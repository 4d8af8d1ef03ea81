/*
 * A single shared entry point for the player's state. Saving goes to PlayerPrefs, and wallet
 * balance changes go to Wallet and set a dirty flag that tells the sync side something changed.
 */
package com.dralatra.mobbles.core;

/**
 * The player's saved state as a whole: saving writes PlayerPrefs; a balance change marks it dirty
 * so that the background service sends it to the server.
 */
public final class PlayerData {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final PlayerData instance = new PlayerData();

    /** Set when the player's data changed since the last sync. */
    public static boolean dirty;

    public static PlayerData getInstance() {
        return instance;
    }

    /**
     * Static, so no instance is needed to save.
     */
    public static void save() {
        PlayerPrefs.savePreferences();
    }

    /** The mobbdolls are the wallet's coins. */
    public void setMobbDolls(final int mobbDolls) {
        Wallet.getInstance().setCoins(mobbDolls);
        // Any coin change marks the data dirty, even when the new value equals the old one.
        dirty = true;
    }
}
