/*
 * Small pseudo-random generator built from xor and shift steps over four 32-bit state words. Every
 * instance starts from the same fixed state, so each one produces the same sequence. nextInt
 * scales nextFloat to a range.
 */
package com.dralatra.mobbles.util;

public final class XorShiftRandom
{
    /**
     * The four words act as a queue: each step moves them down one place and writes the new value
     * into stateD.
     */
    private int stateA;
    private int stateB;
    private int stateC;
    private int stateD;
    
    public XorShiftRandom() {
        this.stateA = 123456789;
        this.stateB = 362436069;
        this.stateC = 521288629;
        this.stateD = 88675123;
    }
    
    public final float nextFloat() {
        // n mixes the oldest word. The new stateD combines n with the previous stateD, and masking
        // with 0xFFFFFFFFL reads the result as unsigned, so the scaled float is never negative.
        final int n = this.stateA ^ this.stateA << 11;
        this.stateA = this.stateB;
        this.stateB = this.stateC;
        this.stateC = this.stateD;
        return (0xFFFFFFFFL & (this.stateD = n ^ n >>> 8 ^ (this.stateD ^ this.stateD >>> 19))) * 2.328306e-10f;
    }
    
    public final int nextInt(final int n) {
        // The cast truncates toward zero, so a nextFloat of 0.57 with n = 10 gives 5.
        return (int)(n * this.nextFloat());
    }
}
