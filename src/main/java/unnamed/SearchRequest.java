package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Holds one search's inputs. The maps and lists are stored by reference, so later edits by the
 * caller show up here.
 */
public class SearchRequest {
    private DoctorInfo query;
    private LinkedHashMap<String, Doctor> doctors;
    private final ArrayList<Specialty> specialties;
    private final City      address;
    /**
     * No constructor argument or setter changes this, so it always stays AVAILABLE_NOW.
     */
    private DoctorAvailability availability = DoctorAvailability.AVAILABLE_NOW;
    /**
     * No setter exists in this class, so isEnabled always returns false.
     */
    private boolean enabled = false;
    private boolean sortByDistance = false;

    public SearchRequest(DoctorInfo query, LinkedHashMap<String, Doctor> doctors, ArrayList<Specialty> specialties, City address, boolean sortByDistance) {
        this.query = query;
        this.doctors = doctors;
        this.specialties = specialties;
        this.address = address;
        this.sortByDistance = sortByDistance;
    }

    public DoctorInfo getQuery() {
        return this.query;
    }

    public LinkedHashMap<String, Doctor> getDoctors() {
        return this.doctors;
    }

    public boolean isEnabled() {
       return enabled;
    }

    public ArrayList<Specialty> getSpecialties()  {
        return this.specialties;
    }

    public City getAddress() {
        return address;
    }

    public boolean isSortByDistance() {
        return sortByDistance;
    }
}
