package unnamed;

import java.io.Serializable;

/**
 * Serializable along with its City; label and url are fixed at construction.
 */
public class Clinic implements Serializable {
    private final City city;
    private final String label;
    private final String url;

    public Clinic(City city, String label, String url) {
        this.city = city;
        this.label = label;
        this.url = url;
    }

    public City getCity() {
        return city;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }
}
