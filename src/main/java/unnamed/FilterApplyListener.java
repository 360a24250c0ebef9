/*
 * On apply, copies the dialog's selected distance and fees into its applied fields and marks the
 * dialog as applied. It then asks the activity to filter with those values and closes the dialog.
 * The applied fields are set before applyFilter runs.
 */
package unnamed;

import android.view.View;

import com.daltetix.doctors.mapandlistviewActivity.DoctorMapAndListViewActivity;

class FilterApplyListener implements View.OnClickListener {

    final FilterDialog owner;

    FilterApplyListener(FilterDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.applied = true;
        owner.appliedDistance = owner.selectedDistance;
        owner.appliedFees = owner.selectedFees;
        DoctorMapAndListViewActivity activity = (DoctorMapAndListViewActivity) owner.activity;
        activity.applyFilter(owner.selectedDistance, owner.selectedFees);
        owner.dialog.dismiss();
    }
}
