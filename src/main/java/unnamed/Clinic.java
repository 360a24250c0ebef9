package unnamed;

import java.io.Serializable;

/**
 * Serializable along with its City; comment and userName are fixed at construction.
 */
public class Clinic implements Serializable {
    private final City rating;
    private final String comment;
    private final String userName;

    public Clinic(City rating, String comment, String userName) {
        this.rating = rating;
        this.comment = comment;
        this.userName = userName;
    }

    public City getRating() {
        return rating;
    }

    public String getComment() {
        return comment;
    }

    public String getUserName() {
        return userName;
    }
}
