/*
 * Shows the top doctors around the user on a map. fetchData picks a center from the last GPS fix,
 * the saved place or a default and sends a top-doctors request. The request's callback can pass
 * the reply to setSearchResults and draw it with updateMap. updateMap turns each located practice
 * of each doctor into a cluster item and moves the camera to the center. A tapped marker's item is
 * kept in markerData, which the info window adapter and the info window click use to reach the
 * doctor. When the host is a DoctorSearchActivity, its filters join the query and its status row
 * shows loading.
 */
package com.daltetix.doctors.mainactivity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltetix.doctors.R;
import com.daltetix.doctors.doctordetailsactivity.DoctorDetailActivity;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.CameraAnimationCallback;
import unnamed.ClusterItem;
import unnamed.Doctor;
import unnamed.DoctorClusterRenderer;
import unnamed.DoctorInfoWindowAdapter;
import unnamed.DoctorSearchActivity;
import unnamed.GpsTracker;
import unnamed.MapLocationChangeReceiver;
import unnamed.SearchRequest;
import unnamed.SearchTask;
import unnamed.TopDoctorsTask;

/**
 * The map of the top doctors near the user: one marker per doctor and practice location, grouped by
 * the cluster manager; a marker's window opens the doctor.
 */
public class MainActivityMapViewFragment extends Fragment {
    /** Street level: doctors at one clinic group, clinics a street apart stay apart. */
    private static final float MAP_ZOOM = 16f;
    private final String tag = MainActivityMapViewFragment.class.getSimpleName();

    /** Set for a DoctorSearchActivity host, whose loading status then shows the result. */
    public boolean showStatusOnSuccess;
    /** The success status is a final one (no progress shown). */
    public boolean statusDone = true;
    /**
     * Result text set by setSearchResults, such as the number of doctors found.
     */
    public String statusMessage = "";

    private MapView mapView;
    private ClusterManager<ClusterItem> clusterManager;
    private ArrayList<SearchRequest> searchResults = new ArrayList<>();
    /**
     * The item of the last tapped marker; clearMarkers resets it to null when its markers go away.
     */
    private ClusterItem markerData;
    /**
     * Center chosen by the last fetchData; updateMap points the camera there.
     */
    private LatLng center;
    /**
     * Saved by fetchData so that updateMap knows whether to animate.
     */
    private boolean animate;
    /** 0: nothing fetched for the current choices yet; 1: fetched. */
    private int fetchState;
    private MapLocationChangeReceiver locationReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(getActivity());
        mapView.onCreate(savedInstanceState);
        final GoogleMap map = mapView.getMap();
        clusterManager = new ClusterManager<>(getActivity(), map);
        clusterManager.setRenderer(new DoctorClusterRenderer(getActivity(), map, clusterManager));
        clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<ClusterItem>() {
            @Override
            public boolean onClusterItemClick(ClusterItem item) {
                markerData = item;
                // Returning false keeps the map's default handling, so the info window still opens
                // for the tapped marker.
                return false;
            }
        });
        clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<ClusterItem>() {
            @Override
            public boolean onClusterClick(Cluster<ClusterItem> cluster) {
                // The camera moves to the cluster's center at the same zoom, and returning true
                // stops the default marker handling.
                map.animateCamera(CameraUpdateFactory.newLatLng(cluster.getPosition()), new CameraAnimationCallback(MainActivityMapViewFragment.this));
                return true;
            }
        });
        // The cluster manager needs camera changes to regroup the markers at each zoom and marker
        // clicks to dispatch item and cluster taps.
        map.setOnCameraChangeListener(clusterManager);
        map.setOnMarkerClickListener(clusterManager);
        map.setInfoWindowAdapter(new DoctorInfoWindowAdapter(this));
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                startActivity(new Intent(getActivity(), DoctorDetailActivity.class)
                        .putExtra("Guid", markerData.getDataReference().get().getDoctorInfo().getGuid()));
            }
        });
        locationReceiver = new MapLocationChangeReceiver(this);
        return mapView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Registered in onResume and unregistered in onPause, so location broadcasts reach the map
        // only while it is visible.
        GpsTracker.registerLocationReceiver(getActivity(), locationReceiver);
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(locationReceiver);
        mapView.onPause();
        super.onPause();
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    public String getLogTag() {
        return tag;
    }

    public GoogleMap getGoogleMap() {
        return mapView.getMap();
    }

    public ClusterItem getMarkerData() {
        return markerData;
    }

    public boolean hasFetched() {
        // Any nonzero state counts as fetched; setFetchState(0) lets the current choices be
        // fetched again.
        return fetchState != 0;
    }

    public void setFetchState(int fetchState) {
        this.fetchState = fetchState;
    }

    /** Asks the server for the top doctors around the user's fix, else the saved place, else the default. */
    public void fetchData(boolean animate) {
        this.animate = animate;
        // Marked fetched as soon as the request starts, before any reply.
        fetchState = 1;
        Activity host = getHostActivity();
        Location location = GpsTracker.getInstance(host).getLastKnownLocation();
        String saved = AppUtils.getLatLng(host);
        if (location != null) {
            center = new LatLng(location.getLatitude(), location.getLongitude());
        } else if (saved.contains(",")) {
            // A saved "12.5,77.25" becomes LatLng(12.5, 77.25); a saved value without a comma,
            // such as an empty one, falls through to the default.
            center = new LatLng(Double.parseDouble(saved.split(",")[0]), Double.parseDouble(saved.split(",")[1]));
        } else {
            center = AppUtils.getDefaultLocation();
        }
        // For that center the URL reads "/top_doctors?lat=12.5&lng=77.25", with the host's filter
        // query appended after it for a DoctorSearchActivity.
        String url = "/top_doctors?lat=" + center.latitude + "&lng=" + center.longitude;
        showStatusOnSuccess = host instanceof DoctorSearchActivity;
        if (showStatusOnSuccess) {
            url += DoctorSearchActivity.getFilterQuery((DoctorSearchActivity) host);
            ((DoctorSearchActivity) host).setLoadingStatus(View.VISIBLE, false, getString(R.string.map_loading));
        }
        Log.d("HealthApp", tag + ": fetchData() " + url);
        SearchTask task = new SearchTask(host, new TopDoctorsTask(this));
        task.setUrl(url);
        task.sendRequest("GET", null);
    }

    public void setSearchResults(ArrayList<SearchRequest> searchResults) {
        this.searchResults = searchResults;
        // The count goes into a formatted string resource, so 7 results read as that resource with
        // 7 filled in.
        statusMessage = getString(R.string.map_doctors_found, searchResults.size());
    }

    /** Takes the markers off the map. */
    public void clearMarkers() {
        markerData = null;
        // Removing items does not redraw by itself; cluster() renders the now empty set.
        clusterManager.clearItems();
        clusterManager.cluster();
        getGoogleMap().hideInfoWindow();
    }

    /** Puts each doctor's located practices on the map and brings the camera to the place asked about. */
    public void updateMap() {
        clearMarkers();
        for (SearchRequest doctor : searchResults) {
            for (Doctor location : doctor.getLocations().values()) {
                // Only a location with both coordinates at -1 is skipped as unplaced; one with a
                // single -1 is still drawn.
                if (location.getLatitude() == -1 && location.getLongitude() == -1)
                    continue;
                // One item per practice, so a doctor with three located practices shows three
                // markers, each carrying the doctor for the info window.
                clusterManager.addItem(new ClusterItem(new LatLng(location.getLatitude(), location.getLongitude()), doctor,
                        doctor.getDoctorInfo().getDoctorName(), doctor.getDoctorInfo().getSpeciality() + ", " + location.getLocationName(),
                        location.getFees()));
            }
        }
        // The animated case targets one level further out, at zoom 15; otherwise the camera jumps
        // straight to 16.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(center, animate ? MAP_ZOOM - 1 : MAP_ZOOM);
        if (animate)
            getGoogleMap().animateCamera(update, new CameraAnimationCallback(this));
        else
            getGoogleMap().moveCamera(update);
        // Clustering runs after all items are added, so the markers are grouped once for the new
        // set.
        clusterManager.cluster();
    }
}
