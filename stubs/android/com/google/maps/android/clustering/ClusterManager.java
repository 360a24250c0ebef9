// Stand-in for android-maps-utils' com.google.maps.android.clustering.ClusterManager. It groups the items
// that share a position or lie close at the map's zoom (within 100 px of a group's first item on a 256 px
// world, as the library's distance-based algorithm does) and hands the groups to its renderer.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener {
    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final GoogleMap map;
    private final List<T> items = new ArrayList<T>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;
    private Float previousZoom;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        renderer = new DefaultClusterRenderer<T>(context, map, this);
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer.onClustersChanged(new LinkedHashSet<Cluster<T>>());
        this.renderer = renderer;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Grouping and rendering run at once on the calling thread here, unlike android-maps-utils,
     * which groups in a background task and renders afterwards.
     */
    public void cluster() {
        double span = 100.0 / Math.pow(2, (int) map.getCameraPosition().zoom) / 256.0;
        Set<Cluster<T>> clusters = new LinkedHashSet<Cluster<T>>();
        List<T> left = new ArrayList<T>(items);
        while (!left.isEmpty()) {
            T first = left.remove(0);
            StaticCluster<T> cluster = new StaticCluster<T>(first.getPosition());
            cluster.items.add(first);
            double[] p = point(first.getPosition());
            for (Iterator<T> it = left.iterator(); it.hasNext(); ) {
                T item = it.next();
                double[] q = point(item.getPosition());
                // Each item joins the first group whose box holds it and stays there, unlike the
                // library's distance-based algorithm, which moves an item to a later group whose
                // centre is nearer.
                if (Math.abs(q[0] - p[0]) <= span / 2 && Math.abs(q[1] - p[1]) <= span / 2) {
                    cluster.items.add(item);
                    it.remove();
                }
            }
            clusters.add(cluster);
        }
        renderer.onClustersChanged(clusters);
    }

    /** Spherical Mercator, on a world 1 unit wide. */
    private static double[] point(LatLng position) {
        double sin = Math.sin(Math.toRadians(position.latitude));
        return new double[] {position.longitude / 360 + 0.5,
                0.5 * Math.log((1 + sin) / (1 - sin)) / -(2 * Math.PI) + 0.5};
    }

    /** Groups anew when the zoom changed. */
    @Override
    public void onCameraChange(CameraPosition position) {
        if (previousZoom != null && previousZoom == position.zoom) return;
        previousZoom = position.zoom;
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = renderer.getCluster(marker);
        if (cluster != null) return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        T item = renderer.getClusterItem(marker);
        return item != null && itemClickListener != null && itemClickListener.onClusterItemClick(item);
    }

    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final LatLng position;
        final List<T> items = new ArrayList<T>();

        StaticCluster(LatLng position) {
            this.position = position;
        }

        public LatLng getPosition() {
            return position;
        }

        public Collection<T> getItems() {
            return items;
        }

        public int getSize() {
            return items.size();
        }

        /** Nothing here reads it. */
        public void setSameLocation(boolean sameLocation) {
        }
    }
}
