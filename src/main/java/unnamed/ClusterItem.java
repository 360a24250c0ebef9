package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * One marker of the top doctors map: a doctor at one practice location. The doctor's result stays
 * with the fragment's list; the item only refers to it.
 */
public class ClusterItem implements com.google.maps.android.clustering.ClusterItem {
    private final LatLng position;
    private final Reference<SearchRequest> dataReference;
    private final String name;
    private final String description;
    private final Integer fees;

    public ClusterItem(LatLng position, SearchRequest data, String name, String description, Integer fees) {
        this.position = position;
        this.dataReference = new WeakReference<>(data);
        this.name = name;
        this.description = description;
        this.fees = fees;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    public Reference<SearchRequest> getDataReference() {
        return dataReference;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Integer getFees() {
        return fees;
    }
}
