package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Serializable record. Any added field must itself be serializable or transient, or serialization
 * fails at runtime.
 */
public class Doctor implements Serializable {
    private String  name;
    private String  title;
    private Integer fees;
    private String  speciality;
    private Boolean available;
    private int     rating;
    private String  photo;
    private double  latitude;
    private double  longitude;
    private HashMap<String, ArrayList<TimeSlot>> slots;
    private final String about;
    private LinkedHashMap<String, ArrayList<String>> timings;
    private final ArrayList<String> languages;
    private final String hospital;
    private final String area;

    public Doctor(String name, String title, Integer fees, String speciality, Boolean available, int rating, String photo, double latitude, double longitude, HashMap<String, ArrayList<TimeSlot>> slots, String about, LinkedHashMap<String, ArrayList<String>> timings, ArrayList<String> languages, String hospital, String area) {
        this.name = name;
        this.title = title;
        this.fees = fees;
        this.speciality = speciality;
        this.available = available;
        this.rating = rating;
        this.photo = photo;
        this.latitude = latitude;
        this.longitude = longitude;
        this.slots = slots;
        this.about = about;
        this.timings = timings;
        this.languages = languages;
        this.hospital = hospital;
        this.area = area;
    }

    public String getName() {
        return name;
    }

    public String getSpeciality() {
        return speciality;
    }

    public int getRating() {
        return rating;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Integer getFees() {
        return fees;
    }

    /**
     * Returns null when slots has no list for key, and throws NullPointerException if slots itself
     * is null.
     */
    public ArrayList<TimeSlot> getSlots(String key) {
        return slots.get(key) ;
    }

    public String getAbout() {
        return about;
    }

    public LinkedHashMap<String, ArrayList<String>> getTimings() {
        return timings;
    }

    public ArrayList<String> getLanguages() {
        return languages;
    }

    /**
     * Treats null and the text placeholders "null" and "Not Known" (any case) as missing and
     * returns an empty string, so callers never get null.
     */
    public String getHospital() {
        if(hospital == null || hospital.equalsIgnoreCase("null") || hospital.equalsIgnoreCase("Not Known")) {
            return "";
        }
        return hospital;
    }

    /**
     * Same placeholder rules as getHospital.
     */
    public String getArea() {
        if(area == null || area.equalsIgnoreCase("null") || area.equalsIgnoreCase("Not Known")) {
            return "";
        }
        return area;
    }
}
