/* Stand-in for a widget the app vendored from a third-party library: a small working replacement with only the members the app's code and layouts use. */
package com.daltetix.doctors.external;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

import unnamed.CheckedStatesCreator;

/**
 * Keeps which item positions of a list are checked, and carries them across a state save.
 */
public class ItemSelectionSupport {
    private static final String STATE_KEY_CHECKED_STATES = "checkedStates";
    private CheckedStates checkedStates = new CheckedStates();

    public void setItemChecked(int position, boolean checked) {
        checkedStates.put(position, checked);
    }

    public boolean isItemChecked(int position) {
        return checkedStates.get(position);
    }

    public Bundle onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable(STATE_KEY_CHECKED_STATES, checkedStates);
        return state;
    }

    public void onRestoreInstanceState(Bundle state) {
        checkedStates = state.getParcelable(STATE_KEY_CHECKED_STATES);
    }

    public static class CheckedStates extends SparseBooleanArray implements Parcelable {
        public static final Parcelable.Creator<CheckedStates> CREATOR = new CheckedStatesCreator();

        public CheckedStates() {
        }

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
