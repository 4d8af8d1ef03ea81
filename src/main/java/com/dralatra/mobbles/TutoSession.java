/*
 * Holds a name and an ordered, mutable list of steps that TutoPopup reads by index; the fields are
 * package-private and filled directly.
 */
package com.dralatra.mobbles;

import java.util.ArrayList;
import java.util.List;

/** A tutorial: the pages that one Tuto holder shows, in order. */
public final class TutoSession {
    String name;
    final List<TutoStep> steps = new ArrayList<TutoStep>();
}
