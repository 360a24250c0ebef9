/*
 * Rebuilds ItemSelectionSupport.CheckedStates objects from a Parcel for Android's Parcelable
 * machinery. The untyped createFromParcel and newArray callbacks delegate to the typed
 * readCheckedStates and newCheckedStatesArray methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltetix.doctors.external.ItemSelectionSupport;

public final class CheckedStatesCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel p) {
        return readCheckedStates(p);
    }

    @Override
    public Object[] newArray(int size) {
        return newCheckedStatesArray(size);
    }

    public ItemSelectionSupport.CheckedStates readCheckedStates(Parcel in) {
        return new ItemSelectionSupport.CheckedStates(in, null);
    }

    public ItemSelectionSupport.CheckedStates[] newCheckedStatesArray(int size) {
        return new ItemSelectionSupport.CheckedStates[size];
    }
}
