/*
 * Handles the server reply to GcmRegistrar.registerWithServer. parseResponse maps any JSON object
 * that has a "success" key to SUCCESS, and everything else, including text that is not JSON, to
 * SERVER_ERROR. onResult acts only on SUCCESS.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class RegistrationResponseHandler implements ResponseHandler {
	final GcmRegistrar registrar;
	
	RegistrationResponseHandler(GcmRegistrar gcmRegistrar)
	{
		
		registrar = gcmRegistrar;
	}
	
	@Override
	public void onResult(ResultCode resultCode)
	{
		if(resultCode == ResultCode.SUCCESS)
		{
			Log.d("AppLog", registrar.tag+": GCM id posted to server");
			// The post is marked as done only when the request carried a location; a post without
			// one leaves the status unset.
			if(this.registrar.locationAvailable)
			{
				// Setting the status of GCM posting to server as true
				AppUtils.setGcmIdPostStatus(registrar.context, true);
			}
		}
	}
	@Override
	public ResultCode parseResponse(String responseString)
	{
		try {
			JSONObject responseObj = new JSONObject(responseString);
			if(responseObj.has("success"))
			{
				return ResultCode.SUCCESS;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ResultCode.SERVER_ERROR;
	}
	@Override
	public void onStart(int code)
	{
	}
}
