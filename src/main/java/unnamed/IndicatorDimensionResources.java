/*
 * Exposes as constants the R.dimen ids for the default sizes of the circle, line and title page
 * indicators, so other code can reach them through this class. Each field holds a resource id, not
 * a size; it must be resolved through Resources, for example with getDimensionPixelSize.
 */
package unnamed;

import com.daltetix.doctors.R;

/**
 * Dimension resource ids of the page indicator defaults.
 */
public final class IndicatorDimensionResources {

	/**
	 * Each value is copied from the app's R class, so it refers to that package's resources only.
	 */
	public static final int default_circle_indicator_radius = R.dimen.default_circle_indicator_radius;
	
	public static final int default_circle_indicator_stroke_width = R.dimen.default_circle_indicator_stroke_width;
	
	public static final int default_line_indicator_gap_width = R.dimen.default_line_indicator_gap_width;
	
	public static final int default_line_indicator_line_width = R.dimen.default_line_indicator_line_width;
	
	public static final int default_line_indicator_stroke_width = R.dimen.default_line_indicator_stroke_width;
	
	public static final int default_title_indicator_clip_padding = R.dimen.default_title_indicator_clip_padding;
	
	public static final int default_title_indicator_footer_indicator_height = R.dimen.default_title_indicator_footer_indicator_height;
	
	public static final int default_title_indicator_footer_indicator_underline_padding = R.dimen.default_title_indicator_footer_indicator_underline_padding;
	
	public static final int default_title_indicator_footer_line_height = R.dimen.default_title_indicator_footer_line_height;
	
	public static final int default_title_indicator_footer_padding = R.dimen.default_title_indicator_footer_padding;
	
	public static final int default_title_indicator_text_size = R.dimen.default_title_indicator_text_size;
	
	public static final int default_title_indicator_title_padding = R.dimen.default_title_indicator_title_padding;
	
	public static final int default_title_indicator_top_padding = R.dimen.default_title_indicator_top_padding;
}
