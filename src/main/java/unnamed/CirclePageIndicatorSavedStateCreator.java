/*
 * Rebuilds CirclePageIndicator.SavedState objects from a Parcel: the untyped createFromParcel and
 * newArray of Parcelable.Creator forward to typed methods that call the SavedState parcel
 * constructor with null as its second argument, or allocate an array of the requested length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.viewpagerindicator.CirclePageIndicator;

public final class CirclePageIndicatorSavedStateCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return createSavedState(parcel);
	}

	@Override
	public Object[] newArray(int i) {
		return newSavedStateArray(i);
	}

	public CirclePageIndicator.SavedState createSavedState(Parcel parcel) {
		return new CirclePageIndicator.SavedState(parcel, null);
	}

	public CirclePageIndicator.SavedState[] newSavedStateArray(int i) {
		return new CirclePageIndicator.SavedState[i];
	}
}
