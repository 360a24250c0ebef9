package unnamed;

/**
 * Dimension resource ids of the page indicator defaults.
 */
public final class IndicatorDimensionResources {

	/**
	 * Each value must equal the id of the same-named dimension resource. The ids run consecutively
	 * from 2131230834 to 2131230846 in name order, so they must be kept in step with the resource
	 * set as a whole.
	 */
	public static final int default_circle_indicator_radius = 2131230834;
	
	public static final int default_circle_indicator_stroke_width = 2131230835;
	
	public static final int default_line_indicator_gap_width = 2131230836;
	
	public static final int default_line_indicator_line_width = 2131230837;
	
	public static final int default_line_indicator_stroke_width = 2131230838;
	
	public static final int default_title_indicator_clip_padding = 2131230839;
	
	public static final int default_title_indicator_footer_indicator_height = 2131230840;
	
	public static final int default_title_indicator_footer_indicator_underline_padding = 2131230841;
	
	public static final int default_title_indicator_footer_line_height = 2131230842;
	
	public static final int default_title_indicator_footer_padding = 2131230843;
	
	public static final int default_title_indicator_text_size = 2131230844;
	
	public static final int default_title_indicator_title_padding = 2131230845;
	
	public static final int default_title_indicator_top_padding = 2131230846;
}
