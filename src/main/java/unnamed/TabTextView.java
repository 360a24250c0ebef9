/*
 * A tab label for TabPageIndicator that caps its width at the indicator's maximum tab width. It
 * also carries its tab index, which is set through the static setIndex.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.viewpagerindicator.TabPageIndicator;

public class TabTextView extends TextView {

	final TabPageIndicator indicator;
	
	private int index;
	
	public TabTextView(TabPageIndicator indicator, Context context)
	{
		super(context, null, R.attr.vpiTabPageIndicatorStyle);
		this.indicator = indicator;
	}
	
	/**
	 * Limits the measured width to the indicator's maximum tab width.
	 */
	@Override
	public void onMeasure (int widthMeasureSpec, int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A limit of 0 or less means no cap. Otherwise a first pass wider than the limit, say 400
		// against 300, is measured again with an EXACTLY spec of 300.
		if (TabPageIndicator.getMaxTabWidth(indicator) > 0 && getMeasuredWidth() > TabPageIndicator.getMaxTabWidth(indicator)) { 
			super.onMeasure(
			View.MeasureSpec.makeMeasureSpec(TabPageIndicator.getMaxTabWidth(indicator), View.MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}
	
	public int getIndex()
	{
		return index;
	}
	
	/**
	 * Returns the index it assigned.
	 */
	public static int setIndex(TabTextView textview, int index)
	{
		// An assignment expression yields the assigned value, so this both stores and returns
		// index.
		return textview.index = index;
	}
}
