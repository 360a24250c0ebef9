package unnamed;

import java.io.Serializable;

/**
 * One consulting slot of a practice location on one day, times as "hh:mm a" (e.g. "10:00 AM").
 */
public class TimeSlot implements Serializable {
    private final String startTime;
    private final String endTime;

    public TimeSlot(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
