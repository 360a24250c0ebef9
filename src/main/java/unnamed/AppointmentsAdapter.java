/*
 * List adapter that draws each Appointment into a row and attaches an AppointmentClickListener to
 * it. Each row shows the reference id, doctor, practice location name and address, plus a status
 * icon. Typefaces are loaded once in the constructor and reused for every row. The adapter keeps
 * the list reference it was given and reads it on each call.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltetix.doctors.R;

import java.util.ArrayList;

public class AppointmentsAdapter extends BaseAdapter {
    private ArrayList<Appointment> appointments;
    /**
     * Package-private so AppointmentClickListener can reach the activity to open the details
     * screen.
     */
    Activity activity;
    private Typeface primaryTypeface;
    private Typeface secondaryTypeface;

    public AppointmentsAdapter(ArrayList<Appointment> appointments, Activity activity) {
        this.appointments = appointments;
        this.activity = activity;
        loadTypefaces();
    }

    private void loadTypefaces() {
        primaryTypeface = AppUtils.getRegularTypeface(activity);
        secondaryTypeface = AppUtils.getBoldTypeface(activity);
    }

    /**
     * A null list counts as empty, so the ListView shows no rows instead of failing.
     */
    public int getCount() {
        if (appointments == null)
            return 0;
        return appointments.size();
    }

    public Object getItem(int i) {
        return appointments.get(i);
    }

    /**
     * The position doubles as the id, so after the list changes an id can point to a different
     * appointment.
     */
    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        // A row is inflated only when no recycled view is offered. Every view below is rewritten
        // on each bind, so a reused row shows no stale data.
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.appointment_list_item, null);
        }

        Appointment currentAppointment = appointments.get(i);

        TextView referenceIdTextView = (TextView) view.findViewById(R.id.ref_id);
        referenceIdTextView.setTypeface(primaryTypeface);
        referenceIdTextView.setText(currentAppointment.getReferenceId());

        ImageView statusIcon = (ImageView) view.findViewById(R.id.status_icon);
        // Only a status equal to the localized appointment_status_user_cancelled string gets the
        // cancelled icon. Any other status gets the active icon.
        statusIcon.setImageResource(currentAppointment.getStatus().equals(activity.getString(R.string.appointment_status_user_cancelled)) ? R.drawable.ic_appointment_cancelled : R.drawable.ic_appointment_active);

        TextView doctorNameTextView = (TextView) view.findViewById(R.id.doc_name);
        doctorNameTextView.setTypeface(primaryTypeface);
        doctorNameTextView.setText(currentAppointment.getDoctorName());

        TextView practiceLocationNameTextView = (TextView) view.findViewById(R.id.pl_name);
        practiceLocationNameTextView.setTypeface(primaryTypeface);
        practiceLocationNameTextView.setText(currentAppointment.getPracticeLocationName());

        TextView practiceLocationAddressTextView = (TextView) view.findViewById(R.id.pl_address);
        practiceLocationAddressTextView.setTypeface(primaryTypeface);
        practiceLocationAddressTextView.setText(currentAppointment.getPracticeLocationAddress());

        // A new listener on each bind replaces the one left by the row's previous appointment.
        view.setOnClickListener(new AppointmentClickListener(this, currentAppointment));

        return view;
    }
}
