package com.daltetix.doctors;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Shows the terms and conditions that the login offers link to.
 */
public class TermsAndConditionsActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        setTitle(R.string.terms_title);
    }
}
