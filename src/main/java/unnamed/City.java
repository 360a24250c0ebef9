package unnamed;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Serializable rating summary. reviewCount is stored but has no getter here.
 */
public class City implements Serializable {
    private final int ratingCount;
    private final String rating;
    private final int reviewCount;
    private HashMap<String, String> attributes;

    public City(int ratingCount, String rating, int reviewCount, HashMap<String, String> attributes) {
        this.ratingCount = ratingCount;
        this.rating     = rating;
        this.reviewCount = reviewCount;
        this.attributes = attributes;
    }

    public String getRating() {
        return rating;
    }

    /**
     * Returns the stored map itself, so edits change this summary.
     */
    public HashMap<String, String> getAttributes() {
        return attributes;
    }

    public int getRatingCount() {
        return ratingCount;
    }
}
