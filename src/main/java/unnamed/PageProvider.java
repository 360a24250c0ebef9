/*
 * Reports a page count and the width of the page at index i.
 */
package unnamed;

public interface PageProvider {
	int getCount();

	int getPageWidth(int i);
}
