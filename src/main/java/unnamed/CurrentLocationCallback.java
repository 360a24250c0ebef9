/*
 * Turns a JSON address lookup for one "lat,lng" string into a city and a sub-locality for the home
 * screen. parseResponse fills the city and locality fields and returns a result code. onResult
 * reads those fields, so it needs parseResponse to have run first. It then passes them with the
 * coordinates to HomeScreenActivity.onCurrentLocationResolved, or shows a network or server error
 * toast. onStart does nothing.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.daltetix.doctors.R;
import com.daltetix.doctors.homeScreenActivity.HomeScreenActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentLocationCallback implements ResponseHandler {
	final HomeScreenActivity host;
	/**
	 * Both start as empty strings in the constructor, so a successful parse that finds no matching
	 * component still hands empty values, not null, to the host.
	 */
	String city;
	String locality;
	final String latLng;

	public CurrentLocationCallback(HomeScreenActivity host, String latlng) {
		this.host = host;
		this.latLng = latlng;
		city = "";
		locality = "";
	}

	@Override
	public void onResult(ResultCode resultCode) {
		try {
			// Any exception thrown while logging, resolving or showing a toast is caught below and
			// only printed.
			switch (resultCode) {
				case SUCCESS:
					Log.d("DocApp", HomeScreenActivity.getLogTag(host) + ": getCurrentLocationTask | city: " + city + ", locality: " + locality);
					HomeScreenActivity.onCurrentLocationResolved(host, latLng, city, locality);
					break;
				case NO_NETWORK:
					Log.d("DocApp", HomeScreenActivity.getLogTag(host) + ": getCurrentCityTask | Network Error");
					Toast.makeText(
							host,
							host.getResources()
									.getString(R.string.network_error_text),
							Toast.LENGTH_SHORT).show();
					break;
				case SERVER_ERROR:
					Log.d("DocApp", HomeScreenActivity.getLogTag(host) + ": getCurrentCityTask | Server Error");
					Toast.makeText(
							host,
							host.getResources()
									.getString(R.string.server_error_text),
							Toast.LENGTH_SHORT).show();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	public ResultCode parseResponse(String response) {
		ResultCode result = ResultCode.SUCCESS;
		try {
			JSONObject json = JSONObjectInstrumentation.init(response);
			String status = json.getString("status");
			// Any status other than OK, compared without regard to case, becomes SERVER_ERROR. A
			// missing status, results, address_components, types or long_name key throws and ends
			// up as SERVER_ERROR the same way.
			if (status.equalsIgnoreCase("OK")) {
				JSONArray resultsArray = json.getJSONArray("results");

				// Every result is scanned and later matches overwrite earlier ones, so if two
				// results name localities A and then B, city ends as B.
				for (int resultIndex = 0; resultIndex < resultsArray.length(); resultIndex++) {
					JSONObject addressJson = resultsArray
							.getJSONObject(resultIndex);
					JSONArray addressComp = addressJson
							.getJSONArray("address_components");

					for (int componentIndex = 0; componentIndex < addressComp.length(); componentIndex++) {
						JSONObject compJson = addressComp.getJSONObject(componentIndex);
						JSONArray typesArray = compJson.getJSONArray("types");
						// Each component sets at most one field: a types list of
						// sublocality_level_1 then political sets locality and breaks before the
						// later types are checked.
						for (int typeIndex = 0; typeIndex < typesArray.length(); typeIndex++) {
							String type = (String) typesArray
									.get(typeIndex);
							if (type.equalsIgnoreCase("sublocality_level_1")) {
								locality = compJson
										.getString("long_name");
								break;
							} else if (type.equalsIgnoreCase("locality")) {
								city = compJson
										.getString("long_name");
								break;
							}
						}
					}
				}
			} else
				result = ResultCode.SERVER_ERROR;
		} catch (JSONException e) {
			result = ResultCode.SERVER_ERROR;
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onStart(int code) {
	}
}
