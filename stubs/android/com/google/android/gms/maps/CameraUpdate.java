// Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate: a change of target and zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final float zoomBy;

    /** A null target or NaN zoom keeps the camera's own. */
    CameraUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    CameraPosition apply(CameraPosition from) {
        float z = (Float.isNaN(zoom) ? from.zoom : zoom) + zoomBy;
        return CameraPosition.fromLatLngZoom(target != null ? target : from.target, Math.max(2f, Math.min(21f, z)));
    }
}
