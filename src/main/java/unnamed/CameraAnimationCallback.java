package unnamed;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.daltetix.doctors.mainactivity.MainActivityMapViewFragment;

/**
 * Camera callback for the map fragment; only a() does anything.
 */
public class CameraAnimationCallback implements com.google.android.gms.maps.GoogleMap.CancelableCallback {
    final MainActivityMapViewFragment fragment;

    public CameraAnimationCallback(MainActivityMapViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        // Applies the update built by CameraUpdateFactory.a() to the fragment's map.
        fragment.getGoogleMap()
                .a(CameraUpdateFactory.a());
    }

    @Override
    public void b() {

    }
}
