/*
 * Holds one practice location of a doctor: identifiers, fee, coordinates, time slots grouped by
 * key, opening timings and images. All fields are set once in the constructor and none has a
 * setter; getHospital and getArea turn placeholder text into empty strings for display.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class Doctor implements Serializable {
    private String  locationId;
    private String  title;
    /**
     * Boxed, so the fee can be null when the caller passes null.
     */
    private Integer fees;
    private String  locationName;
    private Boolean available;
    private int     latLonVerified;
    private String  photo;
    private double  latitude;
    private double  longitude;
    /**
     * Keyed lookup of time slots; getSlots returns null for a key with no entry.
     */
    private HashMap<String, ArrayList<TimeSlot>> slots;
    private final String address;
    /**
     * LinkedHashMap keeps the timings in the order they were inserted when iterated.
     */
    private LinkedHashMap<String, ArrayList<String>> timings;
    private final ArrayList<String> imageUrls;
    private final String hospital;
    private final String area;

    public Doctor(String locationId, String title, Integer fees, String locationName, Boolean available, int latLonVerified, String photo, double latitude, double longitude, HashMap<String, ArrayList<TimeSlot>> slots, String address, LinkedHashMap<String, ArrayList<String>> timings, ArrayList<String> imageUrls, String hospital, String area) {
        this.locationId = locationId;
        this.title = title;
        this.fees = fees;
        this.locationName = locationName;
        this.available = available;
        this.latLonVerified = latLonVerified;
        this.photo = photo;
        this.latitude = latitude;
        this.longitude = longitude;
        this.slots = slots;
        this.address = address;
        this.timings = timings;
        this.imageUrls = imageUrls;
        this.hospital = hospital;
        this.area = area;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public int getLatLonVerified() {
        return latLonVerified;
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

    public ArrayList<TimeSlot> getSlots(String key) {
        return slots.get(key) ;
    }

    public String getAddress() {
        return address;
    }

    public LinkedHashMap<String, ArrayList<String>> getTimings() {
        return timings;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public String getHospital() {
        // Blanks out null, "null" and "Not Known", all compared without case, so "NOT KNOWN" also
        // returns ""; other values come back as stored.
        if(hospital == null || hospital.equalsIgnoreCase("null") || hospital.equalsIgnoreCase("Not Known")) {
            return "";
        }
        return hospital;
    }

    public String getArea() {
        // Same placeholder rules as getHospital.
        if(area == null || area.equalsIgnoreCase("null") || area.equalsIgnoreCase("Not Known")) {
            return "";
        }
        return area;
    }
}
