/*
 * Single int constant equal to its name's hex: 0x7F050000 = 2131034112.
 */
package com.dorrevex.mangahigh;

public final class ResIdsRaw {
    public static final int res7f050000 = 2131034112;
}
