/*
 * Six consecutive int constants, each the decimal form of its name's hex suffix, from 0x7F0B0000 =
 * 2131427328 to 2131427333.
 */
package com.dorrevex.mangahigh;

public final class ResIdsColor {
    public static final int res7f0b0000 = 2131427328;
    public static final int res7f0b0001 = 2131427329;
    public static final int res7f0b0002 = 2131427330;
    public static final int res7f0b0003 = 2131427331;
    public static final int res7f0b0004 = 2131427332;
    public static final int res7f0b0005 = 2131427333;
}
