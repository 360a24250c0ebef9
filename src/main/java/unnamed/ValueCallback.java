/*
 * Callback that receives a single double value through onValue.
 */
package unnamed;

public interface ValueCallback {

    void onValue(double value);
}
