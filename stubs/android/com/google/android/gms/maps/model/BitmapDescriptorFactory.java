// Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptorFactory
// (a(Bitmap) = fromBitmap, the name the app calls).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** fromBitmap */
    public static BitmapDescriptor a(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
