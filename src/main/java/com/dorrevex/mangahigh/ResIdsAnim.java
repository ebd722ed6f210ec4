/*
 * Five int constants, each the decimal form of its name's hex suffix: 0x7F0D0000 = 2131558400.
 */
package com.dorrevex.mangahigh;

public final class ResIdsAnim {
    public static final int res7f0d0000 = 2131558400;
    public static final int res7f0d0001 = 2131558401;
    public static final int res7f0d0002 = 2131558402;
    public static final int res7f0d0003 = 2131558403;
    public static final int res7f0d0004 = 2131558404;
}
