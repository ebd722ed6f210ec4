/*
 * Groups int arrays of attribute ids with int constants for positions inside them. Every array is
 * in ascending order, and its name gives its first and last values in hex. A constant named after
 * an array with suffix IndexN holds N and selects element N of that array. These constants are
 * inlined into users at compile time, so reordering an array without renumbering them makes that
 * code read the wrong id.
 */
package com.dorrevex.mangahigh;

// Attribute arrays, each followed by the positions of its attributes within the array.
public final class ResIdsStyleable {
    /**
     * Positions in attrs7f010025To7f010027; its Index2 sits at the end of the index block.
     */
    public static final int attrs7f010025To7f010027Index1 = 1;
    public static final int attrs7f010025To7f010027Index0 = 0;
    /**
     * Seventeen positions 0..16, declared out of order; Index16 selects the last element,
     * 2130772024.
     */
    public static final int attrs7f010028To7f010038Index16 = 16;
    public static final int attrs7f010028To7f010038Index1 = 1;
    public static final int attrs7f010028To7f010038Index2 = 2;
    public static final int attrs7f010028To7f010038Index3 = 3;
    public static final int attrs7f010028To7f010038Index4 = 4;
    public static final int attrs7f010028To7f010038Index5 = 5;
    public static final int attrs7f010028To7f010038Index6 = 6;
    public static final int attrs7f010028To7f010038Index0 = 0;
    public static final int attrs7f010028To7f010038Index7 = 7;
    public static final int attrs7f010028To7f010038Index15 = 15;
    public static final int attrs7f010028To7f010038Index8 = 8;
    public static final int attrs7f010028To7f010038Index9 = 9;
    public static final int attrs7f010028To7f010038Index10 = 10;
    public static final int attrs7f010028To7f010038Index11 = 11;
    public static final int attrs7f010028To7f010038Index12 = 12;
    public static final int attrs7f010028To7f010038Index13 = 13;
    public static final int attrs7f010028To7f010038Index14 = 14;
    /**
     * Positions for a gap-free run 2130772002..2130772004.
     */
    public static final int attrs7f010022To7f010024Index0 = 0;
    public static final int attrs7f010022To7f010024Index1 = 1;
    public static final int attrs7f010022To7f010024Index2 = 2;
    /**
     * First of fifteen positions 0..14 for attrs01010095To7f01001b; the others follow the
     * attrs7f01003dTo7f010047 group.
     */
    public static final int attrs01010095To7f01001bIndex2 = 2;
    /**
     * Selects the last of six elements, 2130771973; indices 0..4 come later.
     */
    public static final int attrs7f010000To7f010005Index5 = 5;
    /**
     * Positions for a gap-free run 2130772025..2130772028.
     */
    public static final int attrs7f010039To7f01003cIndex0 = 0;
    public static final int attrs7f010039To7f01003cIndex1 = 1;
    public static final int attrs7f010039To7f01003cIndex3 = 3;
    public static final int attrs7f010039To7f01003cIndex2 = 2;
    /**
     * Eleven positions 0..10; Index10 selects 2130772029 + 10 = 2130772039.
     */
    public static final int attrs7f01003dTo7f010047Index3 = 3;
    public static final int attrs7f01003dTo7f010047Index0 = 0;
    public static final int attrs7f01003dTo7f010047Index2 = 2;
    public static final int attrs7f01003dTo7f010047Index1 = 1;
    public static final int attrs7f01003dTo7f010047Index6 = 6;
    public static final int attrs7f01003dTo7f010047Index8 = 8;
    public static final int attrs7f01003dTo7f010047Index7 = 7;
    public static final int attrs7f01003dTo7f010047Index5 = 5;
    public static final int attrs7f01003dTo7f010047Index10 = 10;
    public static final int attrs7f01003dTo7f010047Index9 = 9;
    public static final int attrs7f01003dTo7f010047Index4 = 4;
    /**
     * The array opens with 16842901, 16842904 and 16842964, so Index3 already lands on 2130771975.
     */
    public static final int attrs01010095To7f01001bIndex1 = 1;
    public static final int attrs01010095To7f01001bIndex0 = 0;
    public static final int attrs01010095To7f01001bIndex4 = 4;
    public static final int attrs01010095To7f01001bIndex5 = 5;
    public static final int attrs01010095To7f01001bIndex8 = 8;
    public static final int attrs01010095To7f01001bIndex7 = 7;
    public static final int attrs01010095To7f01001bIndex9 = 9;
    public static final int attrs01010095To7f01001bIndex6 = 6;
    public static final int attrs01010095To7f01001bIndex10 = 10;
    public static final int attrs01010095To7f01001bIndex11 = 11;
    public static final int attrs01010095To7f01001bIndex12 = 12;
    public static final int attrs01010095To7f01001bIndex3 = 3;
    public static final int attrs01010095To7f01001bIndex13 = 13;
    public static final int attrs01010095To7f01001bIndex14 = 14;
    /**
     * Five positions; index 0 is 16842964, which also opens attrs010100d4To7f010010.
     */
    public static final int attrs010100d4To7f01001eIndex0 = 0;
    public static final int attrs010100d4To7f01001eIndex3 = 3;
    public static final int attrs010100d4To7f01001eIndex4 = 4;
    public static final int attrs010100d4To7f01001eIndex2 = 2;
    public static final int attrs010100d4To7f01001eIndex1 = 1;
    /**
     * The six values 2130771968..2130771973 are consecutive, so element N is 2130771968 + N.
     */
    public static final int attrs7f010000To7f010005Index0 = 0;
    public static final int attrs7f010000To7f010005Index1 = 1;
    public static final int attrs7f010000To7f010005Index2 = 2;
    public static final int attrs7f010000To7f010005Index4 = 4;
    public static final int attrs7f010000To7f010005Index3 = 3;
    public static final int attrs7f01001fTo7f010021Index0 = 0;
    public static final int attrs7f01001fTo7f010021Index1 = 1;
    public static final int attrs7f01001fTo7f010021Index2 = 2;
    /**
     * Nine positions. The array skips values: index 2 is 2130771974 but index 3 is 2130771976, so
     * a position is not an offset from the first id.
     */
    public static final int attrs010100c4To7f01000eIndex1 = 1;
    public static final int attrs010100c4To7f01000eIndex0 = 0;
    public static final int attrs010100c4To7f01000eIndex2 = 2;
    public static final int attrs010100c4To7f01000eIndex4 = 4;
    public static final int attrs010100c4To7f01000eIndex5 = 5;
    public static final int attrs010100c4To7f01000eIndex6 = 6;
    public static final int attrs010100c4To7f01000eIndex7 = 7;
    public static final int attrs010100c4To7f01000eIndex8 = 8;
    public static final int attrs010100c4To7f01000eIndex3 = 3;
    /**
     * Sole position in a one-element array.
     */
    public static final int attrs7f010048Index0 = 0;
    /**
     * Seven positions. 2130771974 is index 1 here but index 2 in attrs010100c4To7f01000e, so each
     * index constant is valid only with its own array.
     */
    public static final int attrs010100d4To7f010010Index0 = 0;
    public static final int attrs010100d4To7f010010Index1 = 1;
    public static final int attrs010100d4To7f010010Index6 = 6;
    public static final int attrs010100d4To7f010010Index5 = 5;
    public static final int attrs010100d4To7f010010Index2 = 2;
    public static final int attrs010100d4To7f010010Index3 = 3;
    public static final int attrs010100d4To7f010010Index4 = 4;
    /**
     * Selects 2130772007, the last value of its three-element array.
     */
    public static final int attrs7f010025To7f010027Index2 = 2;
    /**
     * Each array's length is its highest index constant plus one; here that is 3, for indices
     * 0..2.
     */
    public static final int[] attrs7f01001fTo7f010021 = {2130771999, 2130772000, 2130772001};
    /**
     * 16842964 appears here at index 1 and in three other arrays at other positions.
     */
    public static final int[] attrs010100c4To7f01000e = {16842948, 16842964, 2130771974, 2130771976, 2130771978,
            2130771979, 2130771980, 2130771981, 2130771982};
    public static final int[] attrs7f010048 = {2130772040};
    /**
     * Values 2130771978..2130771982 are absent, so indices 5 and 6 jump to 2130771983 and
     * 2130771984.
     */
    public static final int[] attrs010100d4To7f010010 = {16842964, 2130771974, 2130771975, 2130771976, 2130771977,
            2130771983, 2130771984};
    public static final int[] attrs7f010025To7f010027 = {2130772005, 2130772006, 2130772007};
    /**
     * Element N is 2130772008 + N, so Index16 gives 2130772024.
     */
    public static final int[] attrs7f010028To7f010038 = {2130772008, 2130772009, 2130772010, 2130772011, 2130772012,
            2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020,
            2130772021, 2130772022, 2130772023, 2130772024};
    public static final int[] attrs7f010022To7f010024 = {2130772002, 2130772003, 2130772004};
    /**
     * Index 3 holds 2130771975; indices 4..14 run without gaps from 2130771985 to 2130771995.
     */
    public static final int[] attrs01010095To7f01001b = {16842901, 16842904, 16842964, 2130771975, 2130771985,
            2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993,
            2130771994, 2130771995};
    /**
     * Index 1, 2130771975, is also index 3 of attrs01010095To7f01001b and index 2 of
     * attrs010100d4To7f010010.
     */
    public static final int[] attrs010100d4To7f01001e = {16842964, 2130771975, 2130771996, 2130771997, 2130771998};
    public static final int[] attrs7f010000To7f010005 = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972,
            2130771973};
    public static final int[] attrs7f010039To7f01003c = {2130772025, 2130772026, 2130772027, 2130772028};
    public static final int[] attrs7f01003dTo7f010047 = {2130772029, 2130772030, 2130772031, 2130772032, 2130772033,
            2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039};
}
