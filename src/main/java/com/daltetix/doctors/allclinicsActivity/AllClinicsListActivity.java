/*
 * Reads a doctor's practice locations from the intent and shows them through ClinicListAdapter.
 * The adapter gets the list, typeface, image options and log tag back through the static getters.
 * Directions to a row open through AppUtils with that record's coordinates. A missing "clinics"
 * extra gives an empty list rather than null.
 */
package com.daltetix.doctors.allclinicsActivity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import com.daltetix.doctors.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ClinicListAdapter;
import unnamed.DisplayOptionsFactory;
import unnamed.Doctor;

/**
 * All practice locations of one doctor (extras "clinics", the Doctor records, and "Name"): their
 * pictures, address, timings and fee, and directions to each.
 */
public class AllClinicsListActivity extends ActionBarActivity {
    private final String tag = AllClinicsListActivity.class.getSimpleName();
    private List<Doctor> clinics;
    private Typeface typeface;
    private DisplayImageOptions imageOptions;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_clinics);
        setTitle(getIntent().getStringExtra("Name"));
        // The extra must hold an ArrayList of Doctor, which is the type the cast assumes. Without
        // the extra the adapter gets an empty list and shows no rows.
        clinics = getIntent().hasExtra("clinics") ? (ArrayList<Doctor>) getIntent().getSerializableExtra("clinics") : new ArrayList<Doctor>();
        typeface = AppUtils.getRegularTypeface(this);
        // The same hospital drawable is passed for all three images the factory takes, so clinic
        // pictures fall back to one icon.
        imageOptions = new DisplayOptionsFactory(R.drawable.ic_hospital, R.drawable.ic_hospital, R.drawable.ic_hospital).createOptions(true);
        ((ListView) findViewById(R.id.clinics_list)).setAdapter(new ClinicListAdapter(this));
    }

    public static List<Doctor> getClinics(AllClinicsListActivity activity) {
        return activity.clinics;
    }

    public static Typeface getTypeface(AllClinicsListActivity activity) {
        return activity.typeface;
    }

    /** The display options of the clinic pictures. */
    public static DisplayImageOptions getImageOptions(AllClinicsListActivity activity) {
        return activity.imageOptions;
    }

    public static String getLogTag(AllClinicsListActivity activity) {
        return activity.tag;
    }

    /** Directions from the saved location to the clinic, in a maps app. */
    public static void showDirections(AllClinicsListActivity activity, Doctor clinic) {
        // Uses only the latitude and longitude stored on the passed record.
        AppUtils.openDirections(activity, clinic.getLatitude(), clinic.getLongitude());
    }
}
