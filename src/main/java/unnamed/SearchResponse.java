/*
 * Holds one doctor's profile along with paging info: page and pageSize, plus the details,
 * locations, specialties, rating and reviews read through getters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A doctor's profile: details, practice locations, rating summary and reviews. page and pageSize
 * are final, and no other field is reassigned after construction.
 */
public class SearchResponse {
    private DoctorInfo                doctorInfo;
    /**
     * A plain HashMap, so unlike SearchRequest the locations come back in no set order.
     */
    private HashMap<String, Doctor>   locations;
    private ArrayList<Specialty>      specialties;
    /**
     * highlights and extras are stored but have no getters in this class.
     */
    private ArrayList<Highlight>      highlights;
    private ArrayList<Object>         extras;
    /**
     * page and pageSize are returned as given; nothing here checks their range.
     */
    private final int page;
    private final int pageSize;
    private City    rating;
    /**
     * Clinic entries, each pairing a City rating with a comment and user name.
     */
    private ArrayList<Clinic> reviews;

    public SearchResponse(DoctorInfo doctorInfo, HashMap<String, Doctor> locations, ArrayList<Specialty> specialties, ArrayList<Highlight> highlights, ArrayList<Object> extras, int page, int pageSize, City rating, ArrayList<Clinic> reviews) {
        this.doctorInfo = doctorInfo;
        this.locations = locations;
        this.specialties = specialties;
        this.highlights = highlights;
        this.extras = extras;
        this.page = page;
        this.pageSize = pageSize;
        this.rating = rating;
        this.reviews = reviews;
    }

    public DoctorInfo getDoctorInfo() {
        return this.doctorInfo;
    }

    public ArrayList<Specialty> getSpecialties()  {
        return this.specialties;
    }

    public HashMap<String, Doctor> getLocations() {
        return this.locations;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPage() {
        return page;
    }


    public City getRating() {
        return rating;
    }

    public ArrayList<Clinic> getReviews() {
        return reviews;
    }
}
