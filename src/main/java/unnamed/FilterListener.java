/*
 * Callbacks for a filter screen: reset, distance choice, apply and cancel.
 */
package unnamed;

public interface FilterListener {
    void onReset();
    void onDistanceSelected(DistanceFilter distance);
    void onApply();
    void onCancel();
}
