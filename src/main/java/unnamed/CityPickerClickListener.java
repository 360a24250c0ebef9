package unnamed;

import android.content.DialogInterface;

import com.daltetix.doctors.searchActivity.SearchActivity;

/**
 * City picker onClick listener class.
 */
class CityPickerClickListener implements DialogInterface.OnClickListener {
    final CityPickerDialog picker;
    CityPickerClickListener(CityPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped item's index in cityNames, from 0 to 3.
        switch (which) {
            default:
                SearchActivity.selectCity((SearchActivity) picker.getActivity(), picker.cityNames[which]);
                dialog.dismiss();
        }
    }
}
