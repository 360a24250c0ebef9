/*
 * Holds one appointment for the appointments screens: reference id, status, doctor, practice
 * location, patient, mobile, message, and booking date and times, all as strings.
 */
package unnamed;

/**
 * One booked appointment as the server lists it (user/all_appointments, user/show_appointment). The
 * doctor id, location id, coordinates and email are not shown anywhere, so they are not kept.
 */
public class Appointment {
    private final String referenceId;
    /**
     * The only mutable field, so a status change can be written into the same object through
     * setStatus.
     */
    private String status;
    private final String doctorName;
    private final String practiceLocationName;
    private final String practiceLocationAddress;
    private final String patientName;
    private final String appointmentMobile;
    private final String userMessage;
    private final String bookingDate;
    private final String bookingStartTime;
    private final String bookingEndTime;

    /**
     * Takes fifteen positional String parameters, all of one type, so passing two in the wrong
     * order still compiles and files a value under the wrong getter. Nothing is checked for null.
     */
    public Appointment(String referenceId, String status, String doctorName, String doctorId, String practiceLocationId,
                       String practiceLocationName, String practiceLocationAddress, String latLon, String patientName,
                       String appointmentEmail, String appointmentMobile, String userMessage, String bookingDate,
                       String bookingStartTime, String bookingEndTime) {
        this.referenceId = referenceId;
        this.status = status;
        this.doctorName = doctorName;
        this.practiceLocationName = practiceLocationName;
        this.practiceLocationAddress = practiceLocationAddress;
        this.patientName = patientName;
        this.appointmentMobile = appointmentMobile;
        this.userMessage = userMessage;
        this.bookingDate = bookingDate;
        this.bookingStartTime = bookingStartTime;
        this.bookingEndTime = bookingEndTime;
    }

    /**
     * AppointmentStatusDialog sends this value to user/cancel_appointment.
     */
    public String getReferenceId() {
        return referenceId;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Accepts null, but AppointmentStatusDialog calls equals on the status, so a null there would
     * throw.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getPracticeLocationName() {
        return practiceLocationName;
    }

    public String getPracticeLocationAddress() {
        return practiceLocationAddress;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getAppointmentMobile() {
        return appointmentMobile;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public String getBookingStartTime() {
        return bookingStartTime;
    }

    public String getBookingEndTime() {
        return bookingEndTime;
    }
}
