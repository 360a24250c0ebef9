package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Runs one request for a screen: the handler's start hook on the UI thread, the request and
 * parseResponse in the background, onResult back on the UI thread. A cancelled task reports nothing.
 */
public class SearchTask extends AsyncTask<Void, Void, ResultCode> {

	private final String tag = SearchTask.class.getSimpleName();
	private final Context context;
	private final ResponseHandler handler;
	private String url;
	private String method;
	private String body;

	public SearchTask(Context context, ResponseHandler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void sendRequest(String method, String body) {
		this.method = method;
		this.body = body;
		execute();
	}

	@Override
	protected void onPreExecute() {
		handler.onStart(0);
	}

	@Override
	protected ResultCode doInBackground(Void... params) {
		if (!AppUtils.isNetworkAvailable(context)) {
			return ResultCode.NO_NETWORK;
		}
		ApiClient apiClient = new ApiClient(context);
		apiClient.sendRequest(url, method, body);
		Log.d("AppLog", tag + ": " + method + " " + url + " -> " + apiClient.statusCode);
		return handler.parseResponse(apiClient.responseBody);
	}

	@Override
	protected void onPostExecute(ResultCode resultCode) {
		handler.onResult(resultCode);
	}
}
