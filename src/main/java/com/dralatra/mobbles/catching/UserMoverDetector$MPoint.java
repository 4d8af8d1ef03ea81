/*
 * Serializable integer x/y pair, used as the screen point of a first detection.
 */
package com.dralatra.mobbles.catching;

import java.io.Serializable;

public class UserMoverDetector$MPoint implements Serializable {
	public UserMoverDetector$MPoint(int i, int j) {
		this.x = i;
		this.y = j;
	}

	public int x, y;
}
