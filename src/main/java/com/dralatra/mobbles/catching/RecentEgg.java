/*
 * Serializable record of an egg: its kind id, its name and a list of mobble kind ids.
 */
package com.dralatra.mobbles.catching;

import java.io.Serializable;
import java.util.ArrayList;

public class RecentEgg implements Serializable {
	private static final long serialVersionUID = 6786427L;
	public int mKindId;
	public String mName;
	public ArrayList<Integer> mKindIdsMobbles;
}
