/*
 * Compile-time constant integer identifiers for seven color resources, all named with a _dark
 * suffix, used wherever code refers to a color by id.
 */
package com.dorrevex.mangahigh;

public final class ColorIds {
	public static final int material_deep_teal_200_dark = 0x7f060000;
	public static final int bg_action_bar_pressed_dark = 0x7f060001;
	public static final int bg_action_title_bg_dark = 0x7f060002;
	public static final int bg_window_bg_dark = 0x7f060003;
	public static final int bg_action_bar_bg_dark = 0x7f060004;
	public static final int bg_action_actionbar_bg_dark = 0x7f060005;
	public static final int bg_status_bar_bg_dark = 0x7f060006;
}
