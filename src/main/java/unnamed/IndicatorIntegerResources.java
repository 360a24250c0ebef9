/*
 * Holds R.integer ids for the indicators' default integer settings: circle orientation, the title
 * footer indicator style and line position, and the underline fade delay and fade length. Resolve
 * them with Resources.getInteger.
 */
package unnamed;

import com.daltetix.doctors.R;

/**
 * Integer resource ids of the page indicator defaults.
 */
public final class IndicatorIntegerResources {

	public static final int default_circle_indicator_orientation = R.integer.default_circle_indicator_orientation;
	
	public static final int default_title_indicator_footer_indicator_style = R.integer.default_title_indicator_footer_indicator_style;
	
	public static final int default_title_indicator_line_position = R.integer.default_title_indicator_line_position;
	
	public static final int default_underline_indicator_fade_delay = R.integer.default_underline_indicator_fade_delay;
	
	public static final int default_underline_indicator_fade_length = R.integer.default_underline_indicator_fade_length;
}
