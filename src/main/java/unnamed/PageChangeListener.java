/*
 * Adds no members to ViewPager.OnPageChangeListener; implementors supply its page callbacks.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
