package unnamed;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

/**
 * A map action for one place: the activity that starts it and the place it leads to.
 */
public class ActionHost {

    final Activity activity;
    final LatLng destination;

    public ActionHost(Activity activity, LatLng destination) {
        this.activity = activity;
        this.destination = destination;
    }

    /**
     * Makes the view start directions to the destination when clicked.
     */
    public void bindDirections(View view) {
        view.setOnClickListener(new MapActionClickListener(this));
    }
}
