package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page of search results. page and pageSize are final, and no other field is reassigned after
 * construction.
 */
public class SearchResponse {
    private DoctorInfo                query;
    private HashMap<String, Doctor>   doctors;
    private ArrayList<Specialty>      specialties;
    /**
     * highlights and extras are stored but have no getters in this class.
     */
    private ArrayList<Highlight>      highlights;
    private ArrayList<Object>         extras;
    private final int page;
    private final int pageSize;
    private City    address;
    private ArrayList<Clinic> clinics;

    public SearchResponse(DoctorInfo query, HashMap<String, Doctor> doctors, ArrayList<Specialty> specialties, ArrayList<Highlight> highlights, ArrayList<Object> extras, int page, int pageSize, City address, ArrayList<Clinic> clinics) {
        this.query = query;
        this.doctors = doctors;
        this.specialties = specialties;
        this.highlights = highlights;
        this.extras = extras;
        this.page = page;
        this.pageSize = pageSize;
        this.address = address;
        this.clinics = clinics;
    }

    public DoctorInfo getQuery() {
        return this.query;
    }

    public ArrayList<Specialty> getSpecialties()  {
        return this.specialties;
    }

    /**
     * Returns the stored map itself, so edits by the caller change this response.
     */
    public HashMap<String, Doctor> getDoctors() {
        return this.doctors;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPage() {
        return page;
    }


    public City getAddress() {
        return address;
    }

    public ArrayList<Clinic> getClinics() {
        return clinics;
    }
}
