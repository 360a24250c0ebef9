/*
 * Lists the appointments of the phone stored as verified, one server page at a time. The first
 * page loads on create, and each scroll to the list's end requests page + 1. The loading flag,
 * page number, load-more switch and the appointment list itself are written by the load handlers
 * through the static setters. A pushed reference id is kept until the first page reports in, then
 * fetched once. The open details dialog is kept so it can be dismissed with the activity.
 */
package com.daltetix.doctors.appointmentBooking;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltetix.doctors.R;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.Appointment;
import unnamed.AppointmentStatusDialog;
import unnamed.AppointmentsAdapter;
import unnamed.LoadAppointmentTask;
import unnamed.LoadAppointmentsTask;
import unnamed.ReloadAppointmentsListener;
import unnamed.SearchTask;

/**
 * The appointments of the verified phone, a page at a time, newest first; the next page loads at the
 * end of the list until one comes back empty. A row shows its details in AppointmentStatusDialog,
 * where it can be cancelled. An appointment push (extras "launchFragment", "appoint_ref_id") opens
 * that appointment's details once the first page is in.
 */
public class AppointmentsActivity extends ActionBarActivity implements AbsListView.OnScrollListener {

    static final String tag = AppointmentsActivity.class.getSimpleName();

    /**
     * The same list object that the adapter was given; it is only ever refilled, never replaced.
     */
    private final ArrayList<Appointment> appointments = new ArrayList<>();
    private AppointmentsAdapter adapter;
    private TextView messageView;
    private View retryView, footer;
    /**
     * loading blocks a second request while one is in flight. Once loadMoreEnabled is off,
     * scrolling to the end loads nothing more.
     */
    private boolean loading, loadMoreEnabled = true;
    /**
     * The last page loaded, kept up to date by the handlers through setPage and incrementPage; the
     * next request asks for page + 1.
     */
    private int page;
    private String pushedReferenceId;
    private Dialog statusDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointments);
        setTitle(R.string.my_appointments_title);
        messageView = (TextView) findViewById(R.id.message);
        retryView = findViewById(R.id.retry);
        retryView.setOnClickListener(new ReloadAppointmentsListener(this));
        ListView list = (ListView) findViewById(R.id.appointments_list);
        footer = getLayoutInflater().inflate(R.layout.appointments_footer, list, false);
        footer.setVisibility(View.GONE);
        // The footer is added before setAdapter and cannot be selected. It stays hidden until a
        // further page is requested.
        list.addFooterView(footer, null, false);
        adapter = new AppointmentsAdapter(appointments, this);
        list.setAdapter(adapter);
        list.setOnScrollListener(this);
        // Only a fresh start takes the pushed id, so a recreated screen does not open the same
        // appointment again.
        if (savedInstanceState == null && getIntent().hasExtra("launchFragment")) {
            pushedReferenceId = getIntent().getStringExtra("appoint_ref_id");
        }
        // Page numbers start at 1 and the first load is not a refresh.
        loadAppointments(this, 1, false);
    }

    @Override
    protected void onDestroy() {
        // After a cancellation the screen is recreated: the old details dialog goes with it.
        if (statusDialog != null) {
            statusDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last visible position reaches the item count, which includes the footer.
        // With 10 rows plus the footer (11), a first visible index of 4 and 7 visible rows, 4 + 7
        // >= 11 triggers the next page. An empty list never triggers it.
        if (!loading && loadMoreEnabled && !appointments.isEmpty() && firstVisibleItem + visibleItemCount >= totalItemCount) {
            footer.setVisibility(View.VISIBLE);
            loadAppointments(this, page + 1, true);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public static void loadAppointments(AppointmentsActivity activity, int page, boolean refresh) {
        SearchTask task = new SearchTask(activity, new LoadAppointmentsTask(activity, refresh));
        // The stored phone is encoded so characters such as "+" reach the server intact.
        task.setUrl("/user/all_appointments?user_phone=" + Uri.encode(AppUtils.getOtpPhoneNumber(activity)) + "&page=" + page);
        task.sendRequest("GET", null);
    }

    public static void onFirstPageLoaded(AppointmentsActivity activity) {
        if (activity.pushedReferenceId != null) {
            SearchTask task = new SearchTask(activity, new LoadAppointmentTask(activity));
            task.setUrl("/user/show_appointment?reference_id=" + Uri.encode(activity.pushedReferenceId));
            // Cleared before the request so a later first-page load, such as a retry or a reload,
            // does not fetch the pushed appointment again.
            activity.pushedReferenceId = null;
            task.sendRequest("GET", null);
        }
    }

    public void showAppointmentDetails(Appointment appointment) {
        // Kept so that onDestroy can dismiss it. Opening another one replaces the reference.
        statusDialog = new AppointmentStatusDialog(this, appointment);
        statusDialog.show();
    }

    public static Dialog getStatusDialog(AppointmentsActivity activity) {
        return activity.statusDialog;
    }

    public static String getTag(AppointmentsActivity activity) {
        return tag;
    }

    public static TextView getMessageView(AppointmentsActivity activity) {
        return activity.messageView;
    }

    public static View getRetryView(AppointmentsActivity activity) {
        return activity.retryView;
    }

    public static View getFooterView(AppointmentsActivity activity) {
        return activity.footer;
    }

    public static ArrayList<Appointment> getAppointments(AppointmentsActivity activity) {
        return activity.appointments;
    }

    // The adapter shows this list: its content is replaced, not the list.
    public static void setAppointments(AppointmentsActivity activity, ArrayList<Appointment> appointments) {
        activity.appointments.clear();
        activity.appointments.addAll(appointments);
    }

    public static AppointmentsAdapter getAdapter(AppointmentsActivity activity) {
        return activity.adapter;
    }

    public static void setLoading(AppointmentsActivity activity, boolean loading) {
        activity.loading = loading;
    }

    public static void incrementPage(AppointmentsActivity activity) {
        activity.page++;
    }

    public static void setPage(AppointmentsActivity activity, int page) {
        activity.page = page;
    }

    public static void setLoadMoreEnabled(AppointmentsActivity activity, boolean enabled) {
        activity.loadMoreEnabled = enabled;
    }
}
