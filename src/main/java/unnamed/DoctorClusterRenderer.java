/*
 * Draws map markers for doctor items from custom inflated layouts instead of the default pins. The
 * constructor inflates one view for single items and one for clusters, and binds each view to its
 * own IconGenerator. Each render call changes its shared view and then takes a bitmap of it, so
 * every view update must come before makeIcon(). A cluster whose items all share one position is
 * flagged on the cluster object through setSameLocation.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.daltetix.doctors.R;

public class DoctorClusterRenderer extends DefaultClusterRenderer<ClusterItem> {

    private IconGenerator singleIconGenerator;

    private View singleItemView;

    private IconGenerator clusterIconGenerator;

    /**
     * Inflated once and reused for every cluster marker, so whatever it contains when makeIcon()
     * runs becomes the bitmap.
     */
    private View clusterView;

    private Context context;

    public DoctorClusterRenderer(Context context, GoogleMap map, ClusterManager<ClusterItem> clusterManager) {
        super(context, map, clusterManager);

        this.context = context;
        singleIconGenerator = new IconGenerator(context);
        clusterIconGenerator = new IconGenerator(context);

        LayoutInflater inflaterSingle = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        singleItemView = inflaterSingle.inflate(R.layout.cluster_item_view, null);
        singleIconGenerator.setContentView(singleItemView);
        // A null background removes the generator's default bubble, so only the inflated layout is
        // drawn.
        singleIconGenerator.setBackground(null);

        LayoutInflater inflaterCluster = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        clusterView = inflaterCluster.inflate(R.layout.cluster_view, null);
        clusterIconGenerator.setContentView(clusterView);
        clusterIconGenerator.setBackground(null);
    }

    @Override
    protected void onBeforeClusterItemRendered(ClusterItem item, MarkerOptions markerOptions) {
        super.onBeforeClusterItemRendered(item, markerOptions);
        // Every single item gets the same icon, because singleItemView is not changed after the
        // constructor.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(singleIconGenerator.makeIcon()));
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<ClusterItem> cluster, MarkerOptions markerOptions) {

        // true only when every item of the cluster sits on the same position
        boolean sameLocation = false;
        // With items at positions A, A, B, the flag becomes true at the second item and false at
        // the third, where the loop stops. A cluster of one item leaves the flag false.
        LatLng oldValue = null;
        for (ClusterItem value : cluster.getItems()) {
            if (oldValue == null) {
                oldValue = value.getPosition();
                continue;
            }
            if(value.getPosition().equals(oldValue)) {
                sameLocation = true;
            } else {
                sameLocation = false;
                break;
            }
        }

        // These views live inside the one shared clusterView, so each call overwrites what the
        // previous cluster drew.
        ImageView clusterImage = (ImageView) clusterView.findViewById(R.id.image);
        TextView counters = (TextView) clusterView.findViewById(R.id.count);
        if(sameLocation == false) {
            clusterImage.setImageResource(R.drawable.ic_grouped_pin);
            counters.setText(cluster.getSize() + "");
            counters.setVisibility(View.VISIBLE);
            cluster.setSameLocation(false);
        } else {
            counters.setText("H");
            cluster.setSameLocation(true);
        }

        // The bitmap is taken after the view updates above, so it shows this cluster's count or
        // its same-location text.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(clusterIconGenerator.makeIcon()));
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster cluster) {
        // True only when cluster.getSize() is above 1.
        return cluster.getSize() > 1;
    }


}
