/*
 * List adapter for a doctor's practice locations, drawing one row per Doctor entry in the owning
 * PracticeLocationList. Each row shows the name, address, a fee line, a multi-line timetable and a
 * book button wired to BookAppointmentClickListener. The list's isBookable check decides whether
 * the button is shown and the row is clickable.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.daltetix.doctors.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class PracticeLocationAdapter extends BaseAdapter {
    final PracticeLocationList locationList;

    PracticeLocationAdapter(PracticeLocationList locationList) {
        super();
        this.locationList = locationList;
    }

    public int getCount() {
        return locationList.locations.size();
    }

    public Object getItem(int i) {
        return locationList.locations.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View view, ViewGroup viewgroup) {
        if (view == null) {
            LayoutInflater inflater = this.locationList.activity.getLayoutInflater();
            view = inflater.inflate(R.layout.prac_loc_list_item, null);
        }
        Doctor practiceLocation = locationList.locations.get(position);

        TextView practiceLocationName = (TextView) view.findViewById(R.id.pl_name);
        practiceLocationName.setTypeface(this.locationList.typeface);
        practiceLocationName.setText(practiceLocation.getLocationName());

        TextView practiceLocationAddress = (TextView) view.findViewById(R.id.pl_address);
        practiceLocationAddress.setTypeface(this.locationList.typeface);
        practiceLocationAddress.setText(practiceLocation.getAddress());

        TextView practiceLocationFees = (TextView) view.findViewById(R.id.pl_fees);
        practiceLocationFees.setTypeface(this.locationList.typeface);
        int fees = practiceLocation.getFees();
        // A fee of zero or less hides the line. Otherwise the int fee is formatted into
        // consultation_text.
        if (fees <= 0) {
            practiceLocationFees.setVisibility(View.GONE);
        } else {
            practiceLocationFees.setVisibility(View.VISIBLE);
            practiceLocationFees.setText(String.format(this.locationList.getResources().getString(R.string.consultation_text), fees));
        }

        TextView practiceLocationTimings = (TextView) view.findViewById(R.id.pl_timings);
        practiceLocationTimings.setTypeface(this.locationList.typeface);
        // Cleared first because the timetable is built with append, and the row view may be
        // recycled from another location.
        practiceLocationTimings.setText("");
        LinkedHashMap<String, ArrayList<String>> timings = practiceLocation.getTimings();
        // A map whose entries are all skipped below still leaves the view visible, with empty
        // text.
        if (timings.size() == 0) {
            practiceLocationTimings.setVisibility(View.GONE);
        } else {
            practiceLocationTimings.setVisibility(View.VISIBLE);
        }
        // One line per day with its valid timings: "day : t1, t2"
        ArrayList<String> dateList = new ArrayList<>(timings.keySet());
        // Worked trace: {"Mon": ["9-1", "null", "5-8"], "": [..], "Tue": ["", "10-2"]} gives "Mon
        // : 9-1, 5-8\nTue : 10-2". Days and timings that are empty or "null" in any case are
        // skipped. dateCounter counts only days that printed something, so only later printed days
        // get a leading newline.
        int dateCounter = 0;
        for (int dateCount = 0; dateCount < timings.size(); dateCount++) {
            String date = dateList.get(dateCount);
            if (date.isEmpty() || date.equalsIgnoreCase("null")) {
                continue;
            }
            ArrayList<String> timingList = timings.get(date);

            // Starts at -1 so the first valid timing makes it 0, which writes the day label. Each
            // later valid timing is prefixed with a comma.
            int timingCounter = -1;
            for (int timingCount = 0; timingCount < timingList.size(); timingCount++) {
                String timing = timingList.get(timingCount);
                if (timing.isEmpty() || timing.equalsIgnoreCase("null")) {
                    continue;
                }
                timingCounter++;
                if (dateCounter > 0 && timingCounter <= 0) {
                    practiceLocationTimings.append("\n" + date + " : ");
                } else if (dateCounter == 0 && timingCounter <= 0) {
                    practiceLocationTimings.append(date + " : ");
                }
                if (timingCounter > 0) {
                    practiceLocationTimings.append(", " + timingList.get(timingCount));
                } else {
                    practiceLocationTimings.append(timingList.get(timingCount));
                }
            }
            if (timingCounter >= 0) {
                dateCounter++;
            }
        }

        Button bookAppointmentButton = (Button) view.findViewById(R.id.book_appointment);
        bookAppointmentButton.setTypeface(this.locationList.typeface);
        bookAppointmentButton.setOnClickListener(new BookAppointmentClickListener(this, practiceLocation));

        // The book button listener is set on every row, but the button is shown only for bookable
        // locations. Non-bookable rows also lose any row click left over from a recycled view.
        if(this.locationList.isBookable(practiceLocation)) {
            bookAppointmentButton.setVisibility(View.VISIBLE);
            view.setOnClickListener(new DoctorLocationClickListener(this, practiceLocation));
        } else {
            view.setOnClickListener(null);
            bookAppointmentButton.setVisibility(View.GONE);
        }

        return view;
    }
}
