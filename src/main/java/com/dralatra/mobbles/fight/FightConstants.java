/*
 * Declares a public final class with no fields or methods.
 */
package com.dralatra.mobbles.fight;

public final class FightConstants {
}
