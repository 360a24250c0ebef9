// Stand-in for Google Play services' com.google.android.gms.gcm.GoogleCloudMessaging: registering gives a
// fresh registration id.
package com.google.android.gms.gcm;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

public class GoogleCloudMessaging {
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * The id is made offline and no IOException is ever thrown; the library's register asks a
     * server.
     */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) throw new IllegalArgumentException("No senderIds");
        String registrationId = "APA91b" + UUID.randomUUID().toString().replace("-", "");
        Log.d("GCM", context.getPackageName() + " registered for " + Arrays.toString(senderIds) + ": " + registrationId);
        return registrationId;
    }
}
