/*
 * Turns a JSON array of doctors into SearchRequest objects for the map fragment and reports the
 * outcome. For each doctor, parseResponse builds three things: a DoctorInfo; a map of practice
 * locations keyed by location id, each with its fees, coordinates and time slots per day; and a
 * City holding the rating figures. The resulting list is kept in a field. onResult always shows a
 * toast. On SUCCESS it also gives the list to the fragment, may update the activity's loading
 * status and calls updateMap. parseResponse must run before onResult for the list to be set.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.daltetix.doctors.R;
import com.daltetix.doctors.mainactivity.MainActivityMapViewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopDoctorsTask implements ResponseHandler {

    final MainActivityMapViewFragment fragment;
    /**
     * Rebuilt by each parseResponse; null until the first parse.
     */
    ArrayList<SearchRequest> doctors;

    public TopDoctorsTask(MainActivityMapViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(int code) {
        Log.d("HealthApp", fragment.getLogTag() + ": Fetch top doctor Async task started...");
    }

    @Override
    public ResultCode parseResponse(String jsonStr) {

        try {
            doctors = new ArrayList<>();

            JSONArray res = null;
            res = JSONArrayInstrumentation.init(jsonStr);
            JSONObject doctor = null;
            for (int j = 0; j < res.length(); j++) {

                doctor = res.getJSONObject(j);

                // getString, getInt and getJSONArray throw JSONException when a key is absent, so
                // one doctor missing any of these fields turns the whole reply into SERVER_ERROR.
                String guid = doctor.getString("guid");
                String id = doctor.getString("id");
                String full_name = doctor.getString("full_name");
                String speciality = doctor.getString("speciality");
                String gender = doctor.getString("gender");
                String hk_rating = doctor.getString("hk_rating");
                String profile_pic = doctor.getString("profile_pic");
                String verifiedStr = doctor.getString("is_1mg_verified");
                boolean isVerified;
                // Only "1" or "true", in any letter case, mean verified; "0", "false" and any
                // other text give false.
                if (verifiedStr.equalsIgnoreCase("0") || verifiedStr.equalsIgnoreCase("false")) {
                    isVerified = false;
                } else if (verifiedStr.equalsIgnoreCase("1") || verifiedStr.equalsIgnoreCase("true")) {
                    isVerified = true;
                } else {
                    isVerified = false;
                }

                // Drops any query string from the picture URL; e.g. "a.jpg?w=100" becomes "a.jpg".
                profile_pic = profile_pic.split("\\?")[0];
                DoctorInfo doctorInfo = new DoctorInfo(guid, id, full_name, null, speciality, gender,
                        hk_rating, null, profile_pic, isVerified);
                JSONArray vdpl = doctor.getJSONArray("valid_doctor_practice_locations");
                JSONObject location;
                // LinkedHashMap keeps locations in reply order; a repeated location id replaces
                // the earlier entry but keeps its first position.
                LinkedHashMap<String, Doctor> doctorLocations = new LinkedHashMap<>();
                Integer doctorFees;
                String locationName;
                String locationId;

                for (int k = 0; k < vdpl.length(); k++) {

                    location = vdpl.getJSONObject(k);
                    String fees = location.getString("fees");
                    // A JSON null is returned by getString as the text "null" and is stored as -1.
                    // Any other value goes through Integer.parseInt; e.g. "500" gives 500.
                    if (fees.equals("null"))
                        doctorFees = -1; //does not exist
                    else
                        doctorFees = Integer.parseInt(fees);

                    locationName = location.getString("practice_location_name");
                    locationId = location.getString("practice_location_id");
                    String coordinates = location.getString("lat_lon");
                    double latitude;
                    double longitude;
                    // The text "null", an empty string or "0" mean there are no coordinates, and
                    // both latitude and longitude become -1.
                    if (coordinates.equalsIgnoreCase("null") || coordinates.isEmpty() || coordinates.equalsIgnoreCase("0")) {
                        latitude = Double.parseDouble("-1");
                        longitude = Double.parseDouble("-1");
                    } else {
                        // Otherwise the text is read as "lat,lon"; e.g. "28.61,77.20" gives
                        // latitude 28.61 and longitude 77.20.
                        String[] latLonArr = coordinates.split(",");
                        latitude = Double.parseDouble(latLonArr[0]);
                        longitude = Double.parseDouble(latLonArr[1]);
                    }
                    // Optional keys: lat_lon_verified defaults to 0 and address to an empty string
                    // when absent.
                    int is_lat_lon_verified = 0;
                    if (location.has("lat_lon_verified"))
                        is_lat_lon_verified = location.getInt("lat_lon_verified");
                    String address = "";
                    if (location.has("address"))
                        address = location.getString("address");
                    // Groups the location's time slots by day in reply order; e.g. two entries
                    // with the same day give one key holding both slots, with the first one first.
                    HashMap<String, ArrayList<TimeSlot>> timings = new HashMap<>();
                    JSONArray validTimings = location.getJSONArray("valid_timings");
                    JSONObject vt;
                    for (int v = 0; v < validTimings.length(); v++) {
                        vt = validTimings.getJSONObject(v);
                        String day = vt.getString("day");
                        // Both branches read start_tm and end_tm the same way. They differ only in
                        // whether the day's list is reused or created.
                        if (timings.containsKey(day)) {
                            ArrayList<TimeSlot> ts = timings.get(day);
                            String start_tm = vt.getString("start_tm");
                            String end_tm = vt.getString("end_tm");
                            TimeSlot slot = new TimeSlot(start_tm, end_tm);
                            ts.add(slot);
                            timings.put(day, ts);
                        } else {
                            ArrayList<TimeSlot> ts = new ArrayList<>();
                            String start_tm = vt.getString("start_tm");
                            String end_tm = vt.getString("end_tm");
                            TimeSlot slot = new TimeSlot(start_tm, end_tm);
                            ts.add(slot);
                            timings.put(day, ts);
                        }
                    }

                    // One Doctor per practice location, stored under its id; the remaining
                    // arguments are fixed null, false or empty values.
                    Doctor doct = new Doctor(locationId, null, doctorFees, locationName,
                            false, is_lat_lon_verified, null, latitude,
                            longitude, timings, address, null, null, "", "");
                    doctorLocations.put(locationId, doct);
                }

                int total_ratings = doctor.getInt("total_ratings");
                int total_reviews = doctor.getInt("total_reviews");
                String end_user_rating = doctor.getString("end_user_rating");
                // Maps each rating_type to its value; if a rating_type repeats, its last value
                // wins.
                HashMap<String, String> other_ratings = new HashMap<>();
                JSONArray otherRatingsArray = doctor.getJSONArray("other_ratings");
                JSONObject other_rating;
                for (int k = 0; k < otherRatingsArray.length(); k++) {
                    other_rating = otherRatingsArray.getJSONObject(k);
                    String key = other_rating.getString("rating_type");
                    String value = other_rating.getString("value");
                    other_ratings.put(key, value);
                }
                // Bundles the rating totals, the user rating and the other ratings for this
                // doctor.
                City rating = new City(total_ratings, end_user_rating, total_reviews, other_ratings);

                // Combines the doctor, the location map and the ratings, with null and false in
                // the remaining slots.
                SearchRequest searchRequest = new SearchRequest(doctorInfo, doctorLocations, null,
                        rating, false);
                doctors.add(searchRequest);
            }

            return ResultCode.SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
            return ResultCode.SERVER_ERROR;
        }
    }

    @Override
    public void onResult(ResultCode code) {
        // Each outcome shows a long toast; only SUCCESS changes fragment state.
        switch (code) {
            case SUCCESS:
                Toast.makeText(fragment.getHostActivity(),
                        fragment.getResources().getString(R.string.success_text),
                        Toast.LENGTH_LONG).show();
                // The list is stored on the fragment before updateMap is called.
                fragment.setSearchResults(doctors);
                if (fragment.showStatusOnSuccess) {
                    ((DoctorSearchActivity) fragment.getHostActivity())
                            .setLoadingStatus(View.VISIBLE, fragment.statusDone, fragment.statusMessage);
                }
                fragment.updateMap();
                break;
            // Errors leave the fragment's current results and map unchanged.
            case SERVER_ERROR:
                Toast.makeText(fragment.getHostActivity(),
                        fragment.getResources().getString(R.string.server_error_text),
                        Toast.LENGTH_LONG).show();
                Log.d("HealthApp", fragment.getLogTag() + ": SERVER_ERROR");
                break;
            case NO_NETWORK:
                Toast.makeText(fragment.getHostActivity(),
                        fragment.getResources().getString(R.string.network_error_text),
                        Toast.LENGTH_LONG).show();
                Log.d("HealthApp", fragment.getLogTag() + ": No Network");
                break;
        }
    }
}
