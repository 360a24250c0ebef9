// Stand-in for android-maps-utils' com.google.maps.android.clustering.Cluster, with the names the app calls:
// a() = getPosition, b() = getItems, c() = getSize; a(boolean) is told whether all items share one position.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
    LatLng a();

    Collection<T> b();

    int c();

    void a(boolean sameLocation);
}
