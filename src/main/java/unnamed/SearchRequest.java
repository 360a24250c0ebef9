/*
 * Holds one doctor's search result: profile details, practice locations keyed by string in
 * insertion order, specialties, rating summary and a verified flag, all read through getters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * One doctor of a result list. The maps and lists are stored by reference, so later edits by the
 * caller show up here.
 */
public class SearchRequest {
    private DoctorInfo doctorInfo;
    /**
     * LinkedHashMap, so iterating locations keeps the insertion order.
     */
    private LinkedHashMap<String, Doctor> locations;
    private final ArrayList<Specialty> specialties;
    private final City      rating;
    /**
     * Defaults to AVAILABLE_NOW; no constructor argument sets it.
     */
    private DoctorAvailability availability = DoctorAvailability.AVAILABLE_NOW;
    /**
     * Starts false and isEnabled reports it; the constructor does not take it.
     */
    private boolean enabled = false;
    private boolean verified = false;

    public SearchRequest(DoctorInfo doctorInfo, LinkedHashMap<String, Doctor> locations, ArrayList<Specialty> specialties, City rating, boolean verified) {
        this.doctorInfo = doctorInfo;
        this.locations = locations;
        this.specialties = specialties;
        this.rating = rating;
        this.verified = verified;
    }

    public DoctorInfo getDoctorInfo() {
        return this.doctorInfo;
    }

    public LinkedHashMap<String, Doctor> getLocations() {
        return this.locations;
    }

    public boolean isEnabled() {
       return enabled;
    }

    public ArrayList<Specialty> getSpecialties()  {
        return this.specialties;
    }

    public City getRating() {
        return rating;
    }

    public boolean isVerified() {
        return verified;
    }
}
