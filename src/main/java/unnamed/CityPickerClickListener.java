package unnamed;

import android.content.DialogInterface;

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
        // which is the tapped item's index in citySymbols, from 0 to 3.
        switch (which) {
        }
    }
}
