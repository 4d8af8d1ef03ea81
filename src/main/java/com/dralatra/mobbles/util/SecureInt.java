/*
 * Stores an int as ints[1]*value+ints[0] among random filler slots, with a check slot that
 * getValue verifies.
 */
package com.dralatra.mobbles.util;

import java.io.Serializable;

public class SecureInt implements Serializable {

	private static final long serialVersionUID = 9084374L;
	private int[] ints; 
	
	public SecureInt(int value){
		// Length is 6 to 15, so slots 0 to 2 and the check slot never overlap.
		ints=new int[(int) (6+Math.random()*10)];
		setValue(value);
	}

	public final void setValue(int newValue){
		ints[0]=(int) (Math.random()*400+1);
		// Caps the multiplier so the encoded value fits an int: 10,000,000 gives limit 214, so
		// ints[1] is 1 to 214.
		long limit = (Integer.MAX_VALUE - 401L) / Math.max(1L, Math.abs((long) newValue));
		ints[1]=(int) (Math.random()*Math.min(400L, Math.max(1L, limit))+1);
		ints[2]=ints[1]*newValue+ints[0];
		for(int n=3;n<this.ints.length;n++){
			ints[n]=(int) (Math.random()*401);
		}
		// For 5, 6685 % 67 gives 52; overflow wraps the same way in getValue.
		ints[ints.length-1]=(newValue*1337%67);
	}
	public final int getValue(){
		int result = (ints[2]-ints[0])/ints[1];
		int check=result*1337%67;
		// On a mismatch the value reads as 0.
		if(check!=ints[ints.length-1]){
			System.out.println("badcheck: result="+result+"   check="+check);
			result=0;
		}
		return result;
	}
	public final void addValue(int addition){
		int newValue = getValue();
		newValue+=addition;
		setValue(newValue);
	}
	@Override
	public String toString(){
		return getValue()+"";
	}
}
