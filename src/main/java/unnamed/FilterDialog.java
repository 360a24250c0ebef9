/*
 * Builds the list's filter dialog with one radio group per filter, filled from string arrays so
 * that each button's position matches an enum ordinal. onCheckedChanged records the pending choice
 * in selectedDistance and selectedFees, while appliedDistance and appliedFees start as the values
 * passed in. show checks the applied values again each time it opens.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.daltetix.doctors.R;

/**
 * The list's filter: a distance and a fee band, one choice each. Apply hands both to the activity
 * (FilterApplyListener); closing the dialog otherwise keeps the filter last applied.
 */
public class FilterDialog implements RadioGroup.OnCheckedChangeListener {
    final Activity activity;
    final AlertDialog dialog;
    private final RadioGroup distanceGroup;
    private final RadioGroup feesGroup;
    boolean applied;
    DistanceFilter selectedDistance;
    DistanceFilter appliedDistance;
    DistanceBucket selectedFees;
    DistanceBucket appliedFees;

    public FilterDialog(Activity activity, DistanceFilter distance, DistanceBucket fees) {
        this.activity = activity;
        appliedDistance = distance;
        appliedFees = fees;
        View view = activity.getLayoutInflater().inflate(R.layout.filter_dialog, null);
        // Label order in each array must follow the matching enum's order, since a button's index
        // becomes an ordinal.
        distanceGroup = addChoices(view, R.id.distance_group, R.array.list_distance_filters);
        feesGroup = addChoices(view, R.id.fees_group, R.array.list_fee_filters);
        view.findViewById(R.id.filter_apply).setOnClickListener(new FilterApplyListener(this));
        dialog = new AlertDialog.Builder(activity).setTitle(R.string.filter_title).setView(view).create();
    }

    private RadioGroup addChoices(View view, int groupId, int labels) {
        RadioGroup group = (RadioGroup) view.findViewById(groupId);
        for (String label : activity.getResources().getStringArray(labels)) {
            RadioButton button = new RadioButton(activity);
            // Generated ids keep the buttons of the two groups apart within one layout.
            button.setId(View.generateViewId());
            button.setText(label);
            group.addView(button);
        }
        group.setOnCheckedChangeListener(this);
        return group;
    }

    /** Opens with the applied choices checked. */
    public void show() {
        // Checking a different button fires onCheckedChanged, so after show the selected values
        // match the applied ones.
        distanceGroup.check(distanceGroup.getChildAt(appliedDistance.ordinal()).getId());
        feesGroup.check(feesGroup.getChildAt(appliedFees.ordinal()).getId());
        dialog.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button's position in its group is its enum ordinal: the second fee button
        // gives DistanceBucket.values()[1].
        int index = group.indexOfChild(group.findViewById(checkedId));
        if (group == distanceGroup) {
            selectedDistance = DistanceFilter.values()[index];
        } else {
            selectedFees = DistanceBucket.values()[index];
        }
    }
}
