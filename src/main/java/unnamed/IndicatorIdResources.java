package unnamed;

/**
 * Boolean resource ids of the page indicator defaults.
 */
public final class IndicatorIdResources {

	/**
	 * Each value must equal the id of the same-named bool resource. The ids are consecutive in
	 * name order.
	 */
	public static final int default_circle_indicator_centered = 2131361799;
	
	public static final int default_circle_indicator_snap = 2131361800;
	
	public static final int default_line_indicator_centered = 2131361801;
	
	public static final int default_title_indicator_selected_bold = 2131361802;
	
	public static final int default_underline_indicator_fades = 2131361803;
}
