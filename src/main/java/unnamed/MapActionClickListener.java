/*
 * Opens directions by passing the host's activity and its destination latitude and longitude to
 * AppUtils.openDirections.
 */
package unnamed;

import android.view.View;

class MapActionClickListener implements View.OnClickListener {

    final ActionHost host;

    MapActionClickListener(ActionHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openDirections(this.host.activity, this.host.destination.latitude, this.host.destination.longitude);
    }
}
