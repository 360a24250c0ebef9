package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A doctor's practice locations, one PracticeLocationAdapter row each, to pick one or book one. The
 * host activity gets the pick back through onLocationSelected or bookAppointment, with the three
 * values it gave here first (the doctor's guid, location id and name on the list screen).
 */
public class PracticeLocationList extends ListView {
    static final String[] DAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};

    final Activity activity;
    final ArrayList<Doctor> locations;
    final Typeface typeface;
    // The host's simple class name.
    final String activityName;
    final String guid, id, doctorName;

    public PracticeLocationList(Activity activity, Collection<Doctor> locations, String guid, String id, String doctorName) {
        super(activity);
        this.activity = activity;
        this.locations = new ArrayList<>(locations);
        this.typeface = AppUtils.getRegularTypeface(activity);
        activityName = activity.getClass().getSimpleName();
        this.guid = guid;
        this.id = id;
        this.doctorName = doctorName;
        setAdapter(new PracticeLocationAdapter(this));
    }

    /**
     * Shows the list in a dialog and returns it, so the host can dismiss it after a pick.
     */
    public Dialog show(String title) {
        return new AlertDialog.Builder(activity).setTitle(title).setView(this).show();
    }

    boolean isBookable(Doctor location) {
        return hasSlots(location);
    }

    /**
     * A location can be booked when it has a consulting slot on some day of the week.
     */
    public static boolean hasSlots(Doctor location) {
        for (String day : DAYS) {
            ArrayList<TimeSlot> slots = location.getSlots(day);
            if (slots != null && !slots.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
