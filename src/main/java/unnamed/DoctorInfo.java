/*
 * Holds one doctor's details as immutable strings plus a verified flag;
 * DoctorListCallback.parseDoctor builds it from the server reply with a null location id, and
 * because it is Serializable it can travel whole in an Intent or Bundle.
 */
package unnamed;

import java.io.Serializable;

/**
 * A doctor's own details in a result row or profile: ids, name, speciality and photo url.
 */
public class DoctorInfo implements Serializable {
    /**
     * The guid and the doctor id are separate values, filled from the reply's guid and id keys.
     */
    private final String guid;
    private final String doctorId;
    private final String doctorName;
    private final String locationId;
    private final String speciality;
    private final String gender;
    private final String hkRating;
    private final String qualification;
    private final String photo;
    private final boolean verified;

    /**
     * Arguments are stored as given with no checks, so any string may be null; parseDoctor passes
     * an empty string for a missing qualification.
     */
    public DoctorInfo(String guid, String doctorId, String doctorName, String locationId, String speciality, String gender,
                      String hkRating, String qualification, String photo, boolean verified) {
        this.guid = guid;
        this.doctorId = doctorId;
        this.doctorName = doctorName;
        this.locationId = locationId;
        this.speciality = speciality;
        this.gender = gender;
        this.hkRating = hkRating;
        this.qualification = qualification;
        this.photo = photo;
        this.verified = verified;
    }

    public String getGuid() {
        return guid;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    /**
     * Null unless the row was built for one practice location.
     */
    public String getLocationId() {
        return locationId;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getQualification() {
        return qualification;
    }

    public String getPhoto() {
        return photo;
    }
}
