/*
 * Sends the app's HTTP GET and POST calls and image downloads to the API, attaching an
 * Authorization header whose fields depend on the target URL. The credentials for that header are
 * read once, in the constructor, and reused by buildAuthHeader on each request. sendRequest is the
 * entry point: it completes relative paths, then goes through fetchString or postString (a request
 * followed by readStream) or downloadBitmap, and leaves the result in the public responseBody or
 * bitmap field. Each request resets requestSucceeded and, when a response arrives, overwrites
 * statusCode, so both describe only the most recent call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApiClient {
	private String tag = ApiClient.class.getSimpleName();
	/**
	 * Set to true once any HTTP response arrives, whatever its status code, and to false if the
	 * request threw.
	 */
	public boolean requestSucceeded = false;

	public Bitmap bitmap;
	public int statusCode;
	/**
	 * Target size for downloadBitmap's downsampling; callers set these first. At the default 0,
	 * the sample size keeps doubling until a halved dimension divided by it reaches 0.
	 */
	public int reqWidth, reqHeight;
	public String responseBody;
	private Context context;
	private LoginDatabase userStore;
	private String email, accessToken, phoneNumber, phoneAccessToken;

	public ApiClient(Context context) {
		this.context = context;
		userStore = new LoginDatabase(context);
		// Credentials are captured only here, so a later login or OTP verification is seen only by
		// a new ApiClient.
		loadUserCredentials();
	}
	
	private void loadUserCredentials() {
		// Phone fields come from the OTP preferences only when a verified number is stored.
		// Otherwise they are empty strings, so the header text never contains "null".
		if (AppUtils.isOtpVerified(context)) {
			phoneAccessToken = AppUtils.getOtpAccessToken(context);
			phoneNumber = AppUtils.getOtpPhoneNumber(context);
		} else {
			phoneAccessToken = "";
			phoneNumber = "";
		}

		// The email comes from the login database row, but the access token comes from the
		// Facebook session, not from the database.
		if (userStore.getLoginCount() > 0) {
			HashMap<String, String> user = userStore.getLogin();
			email = user.get("email");
			accessToken = AppUtils.getFacebookAccessToken(context);
		} else {
			email = ""; accessToken = "";
		}		
	}
    
	/**
	 * Picks the header fields by comparing the whole URL: exact matches for fixed endpoints, and
	 * startsWith for endpoints that carry a query string. Callers pass the URL before toServer, so
	 * the match still works when requests are sent to another server.
	 */
	private String buildAuthHeader(String path) {
		String header = "Token " + "token=\"YOUR_API_TOKEN\"";
		if (path.equals("https://api.medapp.example/api/login")) {
			header = "Token " + "token=\"YOUR_API_TOKEN\""
					+ ", " + "phone_access_token=\"" + phoneAccessToken + "\""
					+ ", " + "phone_number=\"" + phoneNumber + "\"";
			return header;
		}
		// These endpoints get the Facebook access token and email, but no phone fields.
		if (path.equals("https://api.medapp.example/api/create_general_rating") || path.equals("https://api.medapp.example/api/create_child_ratings_and_comments") || path.startsWith("https://api.medapp.example/api/get_ratings?") || path.equals("https://api.medapp.example/api/phone_login")) {
			header = "Token " + "token=\"YOUR_API_TOKEN\"" + ", "
					+ "access_token=\"" + accessToken + "\"" + ", " + "email=\""
					+ email + "\"";
			return header;
		}
		if (path.equals("https://api.medapp.example/api/create_appointment")
				|| path.startsWith("https://api.medapp.example/api/user/show_appointment?")
				|| path.startsWith("https://api.medapp.example/api/user/all_appointments?user_phone=")
				|| path.equals("https://api.medapp.example/api/user/cancel_appointment")
				|| path.equals("https://api.medapp.example/api/verify_otp")
				|| path.equals("https://api.medapp.example/api/ask_recommendations")
				|| path.equals("https://api.medapp.example/api/my_recommendations")
				|| path.equals("https://api.medapp.example/api/recommendation_details")
				) {
			header = "Token " + "token=\"YOUR_API_TOKEN\"" + ", "
					+ "access_token=\"" + accessToken + "\"" + ", "
					+ "email=\"" + email + "\"" + ", " + "phone_access_token=\""
					+ phoneAccessToken + "\"" + ", " + "phone_number=\""
					+ phoneNumber + "\"";
		} else {
			Log.d("medapp", tag + ": Header");
		}
		return header;
	}
    
	// With the setting doctors.server (e.g. http://127.0.0.1:8080), the request goes there: it replaces the
	// scheme and host of the URL. The header lookup keeps the original URL.
	private String toServer(String url) {
		String server = System.getProperty("doctors.server");
		return server == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/]*", server);
	}

	// Makes HttpGet request and returns a stream from which
	// response data can be read
	public InputStream httpGet(String url, boolean fetchBitMap) {
		Log.d("medapp", tag + " GET URL: " + url);
		InputStream inputStream = null;
		try {
			requestSucceeded = false;
			HttpClient httpclient = new DefaultHttpClient();
			// Only spaces are percent-encoded, and this encoded URL is also what buildAuthHeader
			// matches.
			url = url.replace(" ", "%20");
			HttpGet request = new HttpGet(toServer(url));
			String authorizationHeader = buildAuthHeader(url);
			request.setHeader("Authorization", authorizationHeader);
			HttpResponse response = HttpInstrumentation.execute(httpclient, request);
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
			Log.d("medapp",tag + " Status Code CN" + response.getStatusLine().getStatusCode());
			statusCode = response.getStatusLine().getStatusCode();
			// Reached for any status code, so callers must check statusCode to tell a 200 from an
			// error response.
			requestSucceeded = true;
		} catch (Exception e) {
			requestSucceeded = false;
			e.printStackTrace();
		}
		// Null if the request threw. Otherwise the caller owns the open response stream and must
		// close it, as readStream does.
		return inputStream;
	}

	public InputStream httpPost(String url, String data) {
		InputStream inputStream = null;
		try {
			Log.d("medapp", tag + " Post URL:" + url);
			requestSucceeded = false;
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(toServer(url));
			httpPost.setHeader("Content-Type", "application/json");
			String authorizationHeader = buildAuthHeader(url);
			httpPost.setHeader("Authorization", authorizationHeader);

			// The body is sent as UTF-8 text and declared as JSON by the header above. Spaces in
			// the URL are not encoded here, unlike in httpGet.
			HttpEntity entity = new StringEntity(data, "UTF-8");
			httpPost.setEntity(entity);
			HttpResponse response = HttpInstrumentation.execute(httpClient, httpPost);
			entity = response.getEntity();
			inputStream = entity.getContent();
			statusCode = response.getStatusLine().getStatusCode();
			requestSucceeded = true;
		} catch (Exception e) {
			requestSucceeded = false;
			e.printStackTrace();
		}
		return inputStream;
	}
	
	// Read data from a stream
	public String readStream(InputStream is) {
		// Stays empty when the stream is null or reading fails, so fetchString and postString
		// return an empty string after a failed request.
		String result = "";
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF-8"), 1024);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Every line, including the last, ends with a single newline, whatever line
				// endings the server used.
				sb.append(line + "\n");
			}
			is.close();
			result = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String fetchString(String url) {
		return readStream(httpGet(url, false));
	}
    
	public String postString(String url, String postData) {
		return readStream(httpPost(url, postData));
	}

	public Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			// Decode image dimensions only
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, only outWidth and outHeight are filled, and the
			// returned bitmap is null.
			bitmap = BitmapFactoryInstrumentation.decodeStream(httpGet(url, true), null,options);

			// Calculate inSampleSize for image
			options.inSampleSize = calculateInSampleSize(options, reqWidth,reqHeight);

			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			// The first response stream has been consumed, so the image is fetched a second time
			// for the real decode.
			bitmap = BitmapFactoryInstrumentation.decodeStream(httpGet(url, true), null,options);

			if(bitmap == null){
				Log.d("medapp", tag + " Downloaded Bitmap is null");
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Returns the largest power of two that keeps both halved dimensions above the target.
	 * Example: a 1000x800 image with target 200x200 gives halves 500 and 400. Since 500>200 and
	 * 400>200, the size doubles to 2. Then 250>200 but 200 is not above 200, so 2 is returned and
	 * the image decodes at 500x400.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
	
	public String sendRequest(String url, String reqMethod, String data) {
		try {
			if (reqMethod.equals("GET")) {
				try {
					if (url.contains("http")) {
						url = url;
					}
					else{ 
						url = "https://api.medapp.example/api"+url;
					}
					responseBody = "";
					responseBody = fetchString(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (reqMethod.equals("POST")) {
				try {
					if (url.contains("http")) {
						url = url;
					} else {
						url = "https://api.medapp.example/api" + url;
					}
					responseBody = "";
					responseBody = postString(url, data);
					return responseBody;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (reqMethod.equals("Image")) {
				if (url.contains("http")) {
					url = url;
				} else {
					url = "https://api.medapp.example/api" + url;
				}
				bitmap = downloadBitmap(url);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return reqMethod;
	}
}
