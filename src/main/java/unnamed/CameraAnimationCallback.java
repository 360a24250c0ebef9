/*
 * Zooms the map in by one step once a camera animation finishes, using the fragment's map. A
 * cancelled animation leaves the camera where it stopped.
 */
package unnamed;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.daltetix.doctors.mainactivity.MainActivityMapViewFragment;

/**
 * Camera callback for the map fragment; only onFinish() does anything.
 */
public class CameraAnimationCallback implements com.google.android.gms.maps.GoogleMap.CancelableCallback {
    final MainActivityMapViewFragment fragment;

    public CameraAnimationCallback(MainActivityMapViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        // moveCamera applies the zoom at once, without starting a second animation.
        fragment.getGoogleMap()
                .moveCamera(CameraUpdateFactory.zoomIn());
    }

    @Override
    public void onCancel() {

    }
}
