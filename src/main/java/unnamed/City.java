package unnamed;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Serializable city record. count is stored but has no getter here.
 */
public class City implements Serializable {
    private final int cityId;
    private final String cityName;
    private final int count;
    private HashMap<String, String> attributes;

    public City(int cityId, String cityName, int count, HashMap<String, String> attributes) {
        this.cityId = cityId;
        this.cityName   = cityName;
        this.count      = count;
        this.attributes = attributes;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Returns the stored map itself, so edits change this city.
     */
    public HashMap<String, String> getAttributes() {
        return attributes;
    }

    public int getCityId() {
        return cityId;
    }
}
