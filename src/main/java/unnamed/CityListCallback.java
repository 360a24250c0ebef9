/*
 * Handles the response of the city list request sent by VersionManager.fetchCities. parseResponse
 * turns a JSON array of city objects into City2 entries kept in the cities field and reports
 * SUCCESS or SERVER_ERROR. onResult then saves that list through AppUtils.saveCityList only on
 * SUCCESS, and just logs the other results. The list is built only in parseResponse, so a SUCCESS
 * result saves whatever that call produced.
 */
package unnamed;

import android.util.Log;

import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CityListCallback implements ResponseHandler {

    final VersionManager manager;
    private ArrayList<City2> cities;

    CityListCallback(VersionManager versionManager) {
        manager = versionManager;
    }

    @Override
    public void onStart(int code) {
        // Nothing to do before the request.
        return;
    }

    @Override
    public void onResult(ResultCode result) {
        try {
            switch (result) {
                case SUCCESS:{
                    Log.d("1mg", "VersionManager: getCityListAsyncCall - SUCCESS");
                    AppUtils.saveCityList(manager.activity, cities);
                    break;
                }
                case SERVER_ERROR:{
                    Log.d("1mg", "VersionManager: getCityListAsyncCall - SERVER_ERROR");
                    break;
                }
                case NO_NETWORK:{
                    Log.d("1mg", "VersionManager: getCityListAsyncCall - NO_NETWORK");
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ResultCode parseResponse(String json) {
        // A fresh list is made on each parse, so a second response replaces the first rather than
        // appending to it.
        cities = new ArrayList<>();
        ResultCode code;
        try {
            JSONArray cityArray = JSONArrayInstrumentation.init(json);
            for (int i = 0; i < cityArray.length(); i++) {
                JSONObject object = cityArray.getJSONObject(i);
                // If any object lacks one of these four keys, getString throws, the whole response
                // becomes SERVER_ERROR, and nothing is saved.
                String name = object.getString("name");
                String type = object.getString("_type");
                String cityName = object.getString("city_name");
                String latLon = object.getString("lat_lon");
                cities.add(new City2(name, type, latLon, cityName));
            }
            code = ResultCode.SUCCESS;
        } catch (JSONException exception) {
            exception.printStackTrace();
            code = ResultCode.SERVER_ERROR;
        }
        return code;
    }
}
