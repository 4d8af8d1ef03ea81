/*
 * A plain mutable record of one active fight item: its type, the rounds it has left and its
 * damage.
 */
package com.dralatra.mobbles.fight;

public final class FightItemState {
	public String type;
	public int roundsLeft;
	public int damage;
}
