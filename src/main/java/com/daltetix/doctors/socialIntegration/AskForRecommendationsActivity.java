package com.daltetix.doctors.socialIntegration;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.daltetix.doctors.ContactsListFragment;
import com.daltetix.doctors.R;
import com.daltetix.doctors.OTP.OTPVerificationActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.DialogDismissClickListener;
import unnamed.SearchTask;
import unnamed.SelectedContact;
import unnamed.SpecialitiesResponseHandler;
import unnamed.SubmitRecommendationHandler;

/**
 * Asks up to ten of the phone's contacts to recommend a doctor of one speciality in one place. The
 * contacts are picked in ContactsListFragment; after a confirmation dialog the question is posted.
 */
public class AskForRecommendationsActivity extends ActionBarActivity {

    private static final String TAG = AskForRecommendationsActivity.class.getSimpleName();
    private static final int REQUEST_VERIFY_PHONE = 1;
    private Spinner specialitySpinner;
    private EditText locationView;
    private TextView selectedContactsView;
    private View successView;
    private List<String> specialities = new ArrayList<String>();
    private HashMap<String, SelectedContact> selectedContacts = new HashMap<String, SelectedContact>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_for_recommendations);
        setTitle(R.string.ask_recommendations_title);
        specialitySpinner = (Spinner) findViewById(R.id.speciality_spinner);
        locationView = (EditText) findViewById(R.id.location);
        locationView.setText(AppUtils.getLocation(this));
        selectedContactsView = (TextView) findViewById(R.id.selected_contacts);
        successView = findViewById(R.id.success_view);
        findViewById(R.id.select_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.contacts_container, new ContactsListFragment()).addToBackStack(null).commit();
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmRequest();
            }
        });

        SearchTask task = new SearchTask(this, new SpecialitiesResponseHandler(this));
        task.setUrl("/specialities");
        task.sendRequest("GET", null);
    }

    public void onContactsSelected(HashMap<String, SelectedContact> contacts) {
        selectedContacts = contacts;
        List<String> names = new ArrayList<String>();
        for (SelectedContact contact : contacts.values()) {
            names.add(contact.getName());
        }
        selectedContactsView.setText(TextUtils.join(", ", names));
    }

    private void confirmRequest() {
        if (specialitySpinner.getSelectedItem() == null || selectedContacts.isEmpty() || locationView.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, R.string.ask_incomplete_text, Toast.LENGTH_SHORT).show();
            return;
        }
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_ask_confirm);
        ((TextView) dialog.findViewById(R.id.message)).setText(getString(R.string.ask_confirm_text,
                selectedContacts.size(), specialitySpinner.getSelectedItem(), locationView.getText().toString().trim()));
        dialog.findViewById(R.id.confirm).setOnClickListener(new DialogDismissClickListener(this, dialog));
        dialog.show();
    }

    // Posts the question: the speciality, the place and the name and phone of each contact asked.
    private void submitRequest() {
        JSONObject body = new JSONObject();
        try {
            body.put("speciality", specialitySpinner.getSelectedItem());
            body.put("location", locationView.getText().toString().trim());
            JSONArray contacts = new JSONArray();
            for (SelectedContact contact : selectedContacts.values()) {
                contacts.put(new JSONObject().put("name", contact.getName()).put("phone", contact.getPhone()));
            }
            body.put("contacts", contacts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SearchTask task = new SearchTask(this, new SubmitRecommendationHandler(this));
        task.setUrl("/ask_recommendations");
        task.sendRequest("POST", body.toString());
    }

    public static Spinner getSpecialitySpinner(AskForRecommendationsActivity activity) {
        return activity.specialitySpinner;
    }

    public static View getSuccessView(AskForRecommendationsActivity activity) {
        return activity.successView;
    }

    public static String getLogTag(AskForRecommendationsActivity activity) {
        return TAG;
    }

    // A failed load leaves no list; the spinner then shows none.
    public static void setSpecialities(AskForRecommendationsActivity activity, ArrayList<String> specialities) {
        activity.specialities = specialities == null ? new ArrayList<String>() : specialities;
    }

    public static List<String> getSpecialities(AskForRecommendationsActivity activity) {
        return activity.specialities;
    }

    // The server files a question under the asker's verified phone, so an unverified user verifies
    // it first and the question is posted once that screen returns OK.
    public static void onDialogConfirmed(AskForRecommendationsActivity activity) {
        if (AppUtils.isOtpVerified(activity))
            activity.submitRequest();
        else
            activity.startActivityForResult(new Intent(activity, OTPVerificationActivity.class), REQUEST_VERIFY_PHONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VERIFY_PHONE && resultCode == RESULT_OK)
            submitRequest();
    }
}
