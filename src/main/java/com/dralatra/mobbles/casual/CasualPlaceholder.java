/*
 * Declares an empty final class with no members or behavior.
 */
package com.dralatra.mobbles.casual;

public final class CasualPlaceholder {
}
