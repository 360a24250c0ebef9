package unnamed;

/**
 * Integer resource ids of the page indicator defaults.
 */
public final class IndicatorIntegerResources {

	/**
	 * Each value must equal the id of the same-named integer resource. The ids are consecutive in
	 * name order.
	 */
	public static final int default_circle_indicator_orientation = 2131427332;
	
	public static final int default_title_indicator_footer_indicator_style = 2131427333;
	
	public static final int default_title_indicator_line_position = 2131427334;
	
	public static final int default_underline_indicator_fade_delay = 2131427335;
	
	public static final int default_underline_indicator_fade_length = 2131427336;
}
