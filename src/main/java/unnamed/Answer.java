/*
 * Holds one recommendation for the answers list: the recommender, the doctor, the practice
 * location's name and address, and a mobile number, all as strings fixed at construction.
 */
package unnamed;

/**
 * A doctor recommended by one contact. The address and mobile number may be null.
 */
public class Answer {
    private final String recommender;
    private final String doctorName;
    private final String locationName;
    private final String locationAddress;
    private final String mobileNo;

    /**
     * No argument is checked or copied; each getter returns exactly what was passed.
     */
    public Answer(String recommender, String doctorName, String locationName, String locationAddress, String mobileNo) {
        this.recommender = recommender;
        this.doctorName = doctorName;
        this.locationName = locationName;
        this.locationAddress = locationAddress;
        this.mobileNo = mobileNo;
    }

    public String getRecommender() {
        return recommender;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public String getMobileNo() {
        return mobileNo;
    }
}
