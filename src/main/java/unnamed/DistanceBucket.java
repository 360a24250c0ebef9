/*
 * A fixed set of distance choices, with NONE declared first so its ordinal is 0.
 */
package unnamed;

public enum DistanceBucket {

    NONE, Less_than_300, Less_than_600, Less_than_1000;
}
