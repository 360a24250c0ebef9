/*
 * Rebuilds ProgressWheel.WheelSavedState objects from a Parcel for Android's Parcelable machinery.
 * The untyped createFromParcel and newArray callbacks delegate to the typed readWheelState and
 * newWheelStateArray methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltetix.doctors.external.ProgressWheel;

public final class WheelStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel p) {
        return readWheelState(p);
    }

    @Override
    public Object[] newArray(int size) {
        return newWheelStateArray(size);
    }

    public ProgressWheel.WheelSavedState readWheelState(Parcel in) {
        return new ProgressWheel.WheelSavedState(in, null);
    }

    public ProgressWheel.WheelSavedState[] newWheelStateArray(int size) {
        return new ProgressWheel.WheelSavedState[size];
    }
}
