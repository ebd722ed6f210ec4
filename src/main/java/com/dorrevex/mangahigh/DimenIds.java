/*
 * Compile-time constant integer identifiers for dimension resources, covering layout margins,
 * effect offsets and rotation, drawer sizes, preference text margins, list padding and fabMargin;
 * code passes these ids to resource lookups instead of holding the sizes itself.
 */
package com.dorrevex.mangahigh;

public final class DimenIds {
	public static final int activity_vertical_margin = 0x7f070000;
	public static final int activity_horizontal_margin = 0x7f070001;
	public static final int sliderOffsetY = 0x7f070002;
	public static final int maxOffsetY = 0x7f070003;
	public static final int multiEffectOffsetX = 0x7f070004;
	public static final int multiEffectOffsetY = 0x7f070005;
	public static final int multiEffectRotateDegrees = 0x7f070006;
	/**
	 * The viewpager_ entries keep separate X and Y limits for offset and translation, so each axis
	 * is looked up by its own id.
	 */
	public static final int viewpager_maxOffsetY = 0x7f070007;
	public static final int viewpager_maxOffsetX = 0x7f070008;
	public static final int viewpager_maxTranslateOffsetY = 0x7f070009;
	public static final int viewpager_maxTranslateOffsetX = 0x7f07000a;
	public static final int drawerPeekDistance = 0x7f07000b;
	public static final int drawerShadowSize = 0x7f07000c;
	/**
	 * Preference margins come in sets of four sides for title, option and summary, but the side
	 * order differs per set, so pick fields by name, not position.
	 */
	public static final int preferenceTitleMarginRight = 0x7f07000d;
	public static final int preferenceTitleMarginLeft = 0x7f07000e;
	public static final int preferenceTitleMarginBottom = 0x7f07000f;
	public static final int preferenceTitleMarginTop = 0x7f070010;
	public static final int preferenceOptionMarginRight = 0x7f070011;
	public static final int preferenceOptionMarginTop = 0x7f070012;
	public static final int preferenceOptionMarginBottom = 0x7f070013;
	public static final int preferenceOptionMarginLeft = 0x7f070014;
	public static final int preferenceSummaryMarginRight = 0x7f070015;
	public static final int preferenceSummaryMarginTop = 0x7f070016;
	public static final int preferenceSummaryMarginBottom = 0x7f070017;
	public static final int preferenceSummaryMarginLeft = 0x7f070018;
	public static final int listItemPadding = 0x7f070019;
	public static final int fabMargin = 0x7f07001a;
}
