/*
 * Plain holder for a fight's title and subtitle strings.
 */
package com.dralatra.mobbles.fight;

public final class FightTitle {

	public String title;
	public String subtitle;
	
	public FightTitle() {
		
	}
}
