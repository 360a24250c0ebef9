/*
 * Fixed set of availability choices for filtering results, with NONE first.
 */
package unnamed;

public enum AvailabilityFilter {
    NONE,
    ANYTIME,
    Available_now,
    Available_morning,
    Available_evening
}
