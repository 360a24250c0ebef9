package unnamed;

import com.daltetix.doctors.mainactivity.MainActivityMapViewFragment;

public class FragmentRefreshRunnable implements Runnable {

    final MainActivityMapViewFragment fragment;
    final boolean animate;

    public FragmentRefreshRunnable(MainActivityMapViewFragment fragment, boolean animate) {
        this.fragment = fragment;
        this.animate = animate;
    }

    @Override
    public void run() {
        // Order matters: the fetch state is reset and the markers are cleared before the new fetch
        // starts.
        fragment.setFetchState(0);
        fragment.clearMarkers();
        fragment.fetchData(animate);
    }
}
