package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.viewpagerindicator.TabPageIndicator;

/**
 * A tab label whose width is capped by its TabPageIndicator.
 */
public class TabTextView extends TextView {

	final TabPageIndicator indicator;
	
	private int textWidth;
	
	public TabTextView(TabPageIndicator aIndicator, Context context)
	{
		// The indicator's tab style attribute is the default style.
		super(context, null, R.attr.vpiTabPageIndicatorStyle);
		indicator = aIndicator;
	}
	
	/**
	 * Limits the measured width to the indicator's maximum tab width.
	 */
	@Override
	public void onMeasure (int widthMeasureSpec, int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A cap of 0 or less means no limit. An over-wide label is measured again at exactly the
		// cap, with its height spec unchanged.
		if (TabPageIndicator.c(indicator) > 0 && getMeasuredWidth() > TabPageIndicator.c(indicator)) { 
			super.onMeasure(
			View.MeasureSpec.makeMeasureSpec(TabPageIndicator.c(indicator), View.MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}
	
	public int getTextWidth()
	{
		return textWidth;
	}
	
	/**
	 * Returns the width it assigned.
	 */
	public static int setTextWidth(TabTextView textview, int width)
	{
		return textview.textWidth = width;
	}
}
