/* Stand-in for the ViewPagerIndicator library (com.viewpagerindicator), which is not on Maven Central: only the members the app's code and layouts use. */
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import unnamed.PageChangeListener;
import unnamed.TabTextView;

/**
 * A row of tabs, one TabTextView per page title of a ViewPager; tapping a tab shows its page. Tabs
 * are at most 40% of the width when there are more than two, else half.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageChangeListener {
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private int maxTabWidth;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The widest a tab may be; TabTextView caps its width at it.
     */
    public static int getMaxTabWidth(TabPageIndicator indicator) {
        return indicator.maxTabWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = tabLayout.getChildCount();
        setFillViewport(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY);
        maxTabWidth = count > 2 ? (int) (width * 0.4f) : (count > 0 ? width / 2 : -1);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        PagerAdapter adapter = pager.getAdapter();
        tabLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final TabTextView tab = new TabTextView(this, getContext());
            TabTextView.setIndex(tab, i);
            tab.setFocusable(true);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(tab.getIndex());
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        onPageSelected(pager.getCurrentItem());
        requestLayout();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == position);
        }
        if (position < tabLayout.getChildCount()) {
            View tab = tabLayout.getChildAt(position);
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
