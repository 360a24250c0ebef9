/*
 * Distance range choices for filtering results, with NONE first.
 */
package unnamed;

public enum DistanceFilter {
    NONE,
    Less_than_5Km,
    Less_than_10Km,
    All_Over_Gurgaon
}
