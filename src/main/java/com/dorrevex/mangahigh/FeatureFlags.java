/*
 * Holds one compile-time constant; callers inline its false value.
 */
package com.dorrevex.mangahigh;

public final class FeatureFlags {
    public static final boolean debugEnabled = false;
}
