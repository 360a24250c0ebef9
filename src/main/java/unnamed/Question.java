package unnamed;

import com.daltetix.doctors.socialIntegration.MyRecommendationsActivity;

/**
 * One recommendation request of the user: which speciality was asked for where, when, and how many
 * answers it has.
 */
public class Question {
    private final String questionId;
    private final String speciality;
    private final String location;
    private final String date;
    private final String count;

    public Question(MyRecommendationsActivity activity, String questionId, String speciality, String location, String date, String count) {
        this.questionId = questionId;
        this.speciality = speciality;
        this.location = location;
        this.date = date;
        this.count = count;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getLocation() {
        return location;
    }

    public String getDate() {
        return date;
    }

    public String getCount() {
        return count;
    }
}
