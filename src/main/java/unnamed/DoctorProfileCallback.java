/*
 * Loads one doctor's profile for the detail screen: parseResponse reads the reply with
 * DoctorListCallback.parseDoctor and stores the result in profile, and onResult hides the loading
 * state and then either shows that profile or toasts an error. Because onResult reads the field,
 * it relies on parseResponse having run for the same reply.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.daltetix.doctors.R;
import com.daltetix.doctors.doctordetailsactivity.DoctorDetailActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one doctor's profile (the doctors list's shape) into a SearchResponse for the detail screen:
 * DoctorInfo, the practice locations keyed by id, the rating summary (City) and an empty review list
 * that the reviews preview fills.
 */
public class DoctorProfileCallback implements ResponseHandler {

    final DoctorDetailActivity activity;
    SearchResponse profile;

    public DoctorProfileCallback(DoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int code) {
        DoctorDetailActivity.showLoading(activity, true);
    }

    @Override
    public ResultCode parseResponse(String response) {
        try {
            JSONObject doctor = JSONObjectInstrumentation.init(response);
            // A reply object carrying an error key counts as a server error before any doctor
            // fields are read.
            if (doctor.has("error")) {
                return ResultCode.SERVER_ERROR;
            }
            SearchRequest doctorData = DoctorListCallback.parseDoctor(doctor);
            // The profile reuses the parsed details, locations, specialties and rating; the two
            // nulls, the 1 and the location count are passed as shown, and the review list starts
            // empty.
            profile = new SearchResponse(doctorData.getDoctorInfo(), doctorData.getLocations(), doctorData.getSpecialties(), null, null,
                    1, doctorData.getLocations().size(), doctorData.getRating(), new ArrayList<Clinic>());
            return ResultCode.SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
            return ResultCode.SERVER_ERROR;
        }
    }

    @Override
    public void onResult(ResultCode result) {
        // Loading is hidden before the switch, so it is cleared for every result code, including
        // any that has no case.
        DoctorDetailActivity.showLoading(activity, false);
        switch (result) {
            case SUCCESS:
                DoctorDetailActivity.showProfile(activity, profile);
                break;
            case SERVER_ERROR:
                Toast.makeText(activity, activity.getResources().getString(R.string.server_error_text), Toast.LENGTH_LONG).show();
                Log.d("1mg", DoctorDetailActivity.getLogTag(activity) + ": SERVER_ERROR");
                break;
            case NO_NETWORK:
                Toast.makeText(activity, activity.getResources().getString(R.string.network_error_text), Toast.LENGTH_LONG).show();
                Log.d("1mg", DoctorDetailActivity.getLogTag(activity) + ": No Network");
        }
    }
}
