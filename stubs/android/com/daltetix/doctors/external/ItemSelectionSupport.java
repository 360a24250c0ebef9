/* Stand-in for a widget the app vendored from a third-party library: a small working replacement with only the members the app's code and layouts use. */
package com.daltetix.doctors.external;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

import unnamed.CheckedStatesCreator;

/**
 * Holds the checked item positions of a list as a Parcelable (CheckedStatesCreator rebuilds them).
 */
public class ItemSelectionSupport {
    public static class CheckedStates extends SparseBooleanArray implements Parcelable {
        public static final Parcelable.Creator<CheckedStates> CREATOR = new CheckedStatesCreator();

        public CheckedStates(Parcel in, ClassLoader loader) {
            int size = in.readInt();
            for (int i = 0; i < size; i++) {
                put(in.readInt(), in.readInt() == 1);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(size());
            for (int i = 0; i < size(); i++) {
                dest.writeInt(keyAt(i));
                dest.writeInt(valueAt(i) ? 1 : 0);
            }
        }
    }
}
