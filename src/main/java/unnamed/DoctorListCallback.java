/*
 * Parses one page of doctors from the server and hands it to the list screen, or reports a failure
 * with a toast. onResult reads the list that parseResponse stored in a field, so it expects
 * parseResponse to have run for the same reply. parseDoctor and parseLocation are static, so the
 * profile screen reuses parseDoctor for a single doctor. Any missing required key or malformed
 * JSON fails the whole page with SERVER_ERROR.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.daltetix.doctors.R;
import com.daltetix.doctors.mapandlistviewActivity.DoctorMapAndListViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the doctors list: a bare array of doctors, each with its practice locations, timings
 * and rating summary. An empty page means the list has ended.
 */
public class DoctorListCallback implements ResponseHandler {
    final DoctorMapAndListViewActivity activity;
    final int page;
    final boolean append;
    /**
     * Null until the first parse; replaced on each parse.
     */
    private ArrayList<SearchRequest> doctors;

    public DoctorListCallback(DoctorMapAndListViewActivity activity, int page, boolean append) {
        this.activity = activity;
        this.page = page;
        this.append = append;
    }

    @Override
    public void onStart(int code) {
        Log.d("HealthApp", DoctorMapAndListViewActivity.getLogTag(activity) + ": fetching doctors, page " + page);
        // The loading state is switched on here and is not switched off anywhere in this class.
        DoctorMapAndListViewActivity.showLoading(activity, true);
    }

    @Override
    public ResultCode parseResponse(String jsonStr) {
        try {
            doctors = new ArrayList<>();
            JSONArray res = new JSONArray(jsonStr);
            for (int j = 0; j < res.length(); j++) {
                doctors.add(parseDoctor(res.getJSONObject(j)));
            }
            return ResultCode.SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
            return ResultCode.SERVER_ERROR;
        }
    }

    @Override
    public void onResult(ResultCode code) {
        if (code == ResultCode.SUCCESS) {
            // The page number and append flag from the constructor go along with the list; an
            // empty list reaches the activity the same way as a full one.
            DoctorMapAndListViewActivity.onDoctorsLoaded(activity, doctors, page, append);
        } else {
            DoctorMapAndListViewActivity.onDoctorsFailed(activity);
            // NO_NETWORK shows the network message; every other failure code shows the server
            // message.
            Toast.makeText(activity, activity.getResources().getString(code == ResultCode.NO_NETWORK
                    ? R.string.network_error_text : R.string.server_error_text), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One doctor of the server's reply: its details, practice locations keyed by id in reply order,
     * and its rating summary; the row's flag is the doctor's verification.
     */
    public static SearchRequest parseDoctor(JSONObject doctor) throws JSONException {
        // The flag is read as a string: "1" or any case of "true" counts as verified, so "TRUE"
        // gives true and "0" or "false" gives false.
        boolean verified = doctor.getString("is_1mg_verified").equals("1") || doctor.getString("is_1mg_verified").equalsIgnoreCase("true");
        DoctorInfo info = new DoctorInfo(doctor.getString("guid"), doctor.getString("id"), doctor.getString("full_name"), null,
                doctor.getString("speciality"), doctor.getString("gender"), doctor.getString("hk_rating"),
                doctor.optString("qualification", ""), doctor.getString("profile_pic"), verified);
        // Insertion order keeps the reply's location order; a repeated practice_location_id
        // replaces the earlier value but keeps its first position.
        LinkedHashMap<String, Doctor> locations = new LinkedHashMap<>();
        JSONArray vdpl = doctor.getJSONArray("valid_doctor_practice_locations");
        for (int k = 0; k < vdpl.length(); k++) {
            Doctor location = parseLocation(vdpl.getJSONObject(k));
            locations.put(location.getLocationId(), location);
        }
        // Keyed by rating_type; if a type appears twice, the later value wins.
        HashMap<String, String> otherRatings = new HashMap<>();
        JSONArray ratings = doctor.getJSONArray("other_ratings");
        for (int k = 0; k < ratings.length(); k++) {
            otherRatings.put(ratings.getJSONObject(k).getString("rating_type"), ratings.getJSONObject(k).getString("value"));
        }
        // getInt also accepts numeric strings, but a non-numeric total_ratings or total_reviews
        // throws and fails the page.
        City rating = new City(doctor.getInt("total_ratings"), doctor.getString("end_user_rating"), doctor.getInt("total_reviews"), otherRatings);
        return new SearchRequest(info, locations, null, rating, verified);
    }

    /**
     * A practice location as the app's Doctor record: slots by weekday, timings as day ->
     * ["10:00 AM - 01:00 PM"], the hospital's image urls, area = locality. A null fee gives -1 and a
     * missing position -1,-1.
     */
    public static Doctor parseLocation(JSONObject location) throws JSONException {
        // isNull is also true for a missing key, so an absent fee and a null fee both give -1.
        int fees = location.isNull("fees") ? -1 : location.getInt("fees");
        double latitude = -1, longitude = -1;
        String latLon = location.optString("lat_lon", "");
        // Without a comma the position stays -1,-1; "28.6,77.2" gives latitude 28.6 and longitude
        // 77.2.
        if (latLon.contains(",")) {
            latitude = Double.parseDouble(latLon.split(",")[0]);
            longitude = Double.parseDouble(latLon.split(",")[1]);
        }
        HashMap<String, ArrayList<TimeSlot>> slots = new HashMap<>();
        JSONArray validTimings = location.getJSONArray("valid_timings");
        for (int v = 0; v < validTimings.length(); v++) {
            JSONObject vt = validTimings.getJSONObject(v);
            // Entries are grouped by day in reply order: two entries for the same day give one
            // list of two slots.
            if (!slots.containsKey(vt.getString("day"))) {
                slots.put(vt.getString("day"), new ArrayList<TimeSlot>());
            }
            slots.get(vt.getString("day")).add(new TimeSlot(vt.getString("start_tm"), vt.getString("end_tm")));
        }
        LinkedHashMap<String, ArrayList<String>> timings = new LinkedHashMap<>();
        JSONObject days = location.optJSONObject("timings");
        // A missing timings object iterates over an empty list, so the map stays empty instead of
        // throwing.
        for (Iterator<String> it = days == null ? new ArrayList<String>().iterator() : days.keys(); it.hasNext(); ) {
            String day = it.next();
            ArrayList<String> list = new ArrayList<>();
            for (int t = 0; t < days.getJSONArray(day).length(); t++) {
                list.add(days.getJSONArray(day).getString(t));
            }
            timings.put(day, list);
        }
        ArrayList<String> images = new ArrayList<>();
        JSONArray urls = location.optJSONArray("hospital_images");
        // A missing hospital_images array leaves the image list empty.
        for (int i = 0; urls != null && i < urls.length(); i++) {
            images.add(urls.getString(i));
        }
        // Only practice_location_id and practice_location_name are required here; address,
        // locality and the verification value fall back to defaults.
        return new Doctor(location.getString("practice_location_id"), null, fees, location.getString("practice_location_name"),
                false, location.optInt("lat_lon_verified", 0), null, latitude, longitude, slots, location.optString("address", ""),
                timings, images, "", location.optString("locality", ""));
    }
}
