package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.daltetix.doctors.notifications.GcmBroadcastReceiver;

/**
 * Fetches a push message's big picture (kept on storage by its url's file name, so a picture is
 * downloaded once) and then posts the big-picture notification.
 */
public class BigPictureTask extends AsyncTask<String, Void, Bitmap> {
	final GcmBroadcastReceiver receiver;
	final String title;

	public BigPictureTask(GcmBroadcastReceiver receiver, String type, String title, String shortMessage, String longMessage, String guid) {
		this.receiver = receiver;
		this.title = title;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		String url = urls[0];
		String filename = url.substring(url.lastIndexOf('/') + 1);
		Bitmap bitmap = receiver.loadBitmap(filename);
		if (bitmap == null) {
			ApiClient apiClient = new ApiClient(GcmBroadcastReceiver.getContext(receiver));
			// Bounds for the sample size: a notification's big picture is at most 2:1, 512 wide.
			apiClient.reqWidth = 512;
			apiClient.reqHeight = 256;
			apiClient.sendRequest(url, "Image", null);
			bitmap = apiClient.bitmap;
			if (bitmap != null) {
				receiver.saveBitmap(bitmap, filename);
			}
		}
		Log.d("Avery", "BigPictureTask: " + title + ": picture " + (bitmap != null ? "loaded" : "missing"));
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		receiver.showBigPictureNotification(bitmap);
	}
}
