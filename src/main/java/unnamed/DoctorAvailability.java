/*
 * A two-state availability flag for a doctor.
 */
package unnamed;

public enum DoctorAvailability {
    AVAILABLE_NOW, NOT_AVAILABLE;
}
