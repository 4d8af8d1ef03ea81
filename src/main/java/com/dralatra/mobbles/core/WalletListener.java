package com.dralatra.mobbles.core;

/**
 * Callback for crystal changes made by `Wallet`.
 */
public interface WalletListener {
	void onWalletChanged(int i);
}
