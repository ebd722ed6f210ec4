/*
 * Single int constant equal to its name's hex: 0x7F040000 = 2130968576.
 */
package com.dorrevex.mangahigh;

public final class ResIdsLayout {
    public static final int res7f040000 = 2130968576;
}
