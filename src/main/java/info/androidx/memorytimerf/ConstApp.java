/*
 * Colour schemes as parallel arrays of five "#RRGGBB" strings, one array per screen element. A
 * scheme is one column across all arrays, so each scheme's colours come from the same index in
 * every array. Adding or reordering a scheme means changing that position in every array, or some
 * element would take another scheme's colour or find no entry.
 */
package info.androidx.memorytimerf;

/**
 * 配色テーブル: the colour schemes that FuncApp.getSharedPreferences reads, each indexed by the
 * setting color_key ("0" to "4", default "4"), as "#RRGGBB".
 */
public class ConstApp {

	//                                                    0: blue    1: green   2: pink    3: gray    4: warm
	public static final String[] BUYMAINBACKCOLOR =       {"#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF"};
	/**
	 * Calendar background, one tint per scheme.
	 */
	public static final String[] CALENDERBACKCOLOR =      {"#E3F2FD", "#E8F5E9", "#FCE4EC", "#F5F5F5", "#FFF8E1"};
	public static final String[] CALENDERTITLECOLOR =     {"#1565C0", "#2E7D32", "#AD1457", "#424242", "#F7931E"};
	/**
	 * White title text in schemes 0 to 3; only the warm scheme switches to a dark font on its
	 * light orange title.
	 */
	public static final String[] CALENDERTITLE_FONTCOLOR = {"#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#42210B"};
	public static final String[] CALENDERTITLESUNCOLOR =  {"#EF5350", "#EF5350", "#EF5350", "#EF5350", "#F15A24"};
	public static final String[] CALENDERTITLESATCOLOR =  {"#42A5F5", "#42A5F5", "#42A5F5", "#42A5F5", "#FBB03B"};
	/**
	 * Plain white in every scheme, as are BUYMAINBACKCOLOR, NOTODOCOLOR, NOCOLOR and
	 * FONT_WEEKTITLECOLOR.
	 */
	public static final String[] CALENDERLISTBACKCOLOR =  {"#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF"};
	/**
	 * Holds the same values as FONT_TODAYCOLOR in every scheme.
	 */
	public static final String[] TODOCOLOR =              {"#0D47A1", "#1B5E20", "#880E4F", "#212121", "#42210B"};
	public static final String[] ETCTODOCOLOR =           {"#90CAF9", "#A5D6A7", "#F48FB1", "#BDBDBD", "#C69C6D"};
	public static final String[] NOTODOCOLOR =            {"#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF"};
	public static final String[] NOCOLOR =                {"#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF"};
	public static final String[] FONT_TODAYCOLOR =        {"#0D47A1", "#1B5E20", "#880E4F", "#212121", "#42210B"};
	/**
	 * Same values as FONT_TODAYNOWSELECOLOR in every scheme.
	 */
	public static final String[] FONT_TODAYNOWCOLOR =     {"#D32F2F", "#D32F2F", "#D32F2F", "#D32F2F", "#B51D23"};
	public static final String[] FONT_TODAYNOWSELECOLOR = {"#D32F2F", "#D32F2F", "#D32F2F", "#D32F2F", "#B51D23"};
	public static final String[] FONT_SUNCOLOR =          {"#E53935", "#E53935", "#E53935", "#E53935", "#F15A24"};
	public static final String[] FONT_SATCOLOR =          {"#1E88E5", "#1E88E5", "#1E88E5", "#1E88E5", "#FBB03B"};
	public static final String[] FONT_NOCOLOR =           {"#212121", "#212121", "#212121", "#212121", "#42210B"};
	public static final String[] FONT_WEEKTITLECOLOR =    {"#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF"};
	/**
	 * Schemes 0 to 3 share one light red for the Sunday heading and one light blue for Saturday;
	 * the warm scheme keeps both white.
	 */
	public static final String[] FONT_WEEKTITLESUNCOLOR = {"#FFCDD2", "#FFCDD2", "#FFCDD2", "#FFCDD2", "#FFFFFF"};
	public static final String[] FONT_WEEKTITLESATCOLOR = {"#BBDEFB", "#BBDEFB", "#BBDEFB", "#BBDEFB", "#FFFFFF"};
	public static final String[] TODAYTITLECOLOR =        {"#1976D2", "#388E3C", "#C2185B", "#616161", "#F7931E"};
	public static final String[] TODAYTITLE_FONTCOLOR =   {"#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF"};
}
