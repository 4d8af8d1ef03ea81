/*
 * Sorts mobbles for the picker dialog. It is a raw Comparator, so any element that is not a Mobble
 * throws ClassCastException.
 */
package com.dralatra.mobbles.catching;

import com.dralatra.mobbles.core.Mobble;

import java.util.Comparator;

final class MobbleOrderComparator implements Comparator {
	final MobblePickerDialog dialog;

	MobbleOrderComparator(MobblePickerDialog mobblePickerDialog) {
		dialog = mobblePickerDialog;
	}

	// status 1 first, then by descending level
	@Override
	public final int compare(Object lhs, Object rhs) {
		Mobble o1 = (Mobble) lhs;
		Mobble o2 = (Mobble) rhs;

		if (o1.computeStatus() == 1
				&& o2.computeStatus() != 1) {
			return -1;
		} else if (o1.computeStatus() != 1
				&& o2.computeStatus() == 1) {
			return 1;
		} else {
			// Within one group, levels 7 and 3 give -1, so level 7 comes first; equal levels give
			// 0, and Collections.sort keeps their order since it is stable.
			return o1.getLevel() > o2.getLevel() ? -1 : (o1.getLevel() < o2
					.getLevel() ? 1 : 0);
		}
	}
}
