package com.daltetix.doctors.mapandlistviewActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltetix.doctors.R;
import com.daltetix.doctors.doctordetailsactivity.DoctorDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.DisplayOptionsFactory;
import unnamed.Doctor;
import unnamed.DoctorListAdapter;
import unnamed.PracticeLocationList;
import unnamed.SearchRequest;

/**
 * The host's doctors as doctor_list_item rows. Reaching the last row asks the host for the next
 * page; tapping a row opens the doctor's profile.
 */
public class DoctorsListViewFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private DoctorListAdapter adapter;
    private Typeface boldTypeface;
    private Typeface regularTypeface;
    private DisplayImageOptions imageOptions;
    private ListView listView;
    private TextView statusText;
    private View progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.doctors_list_fragment, container, false);
        boldTypeface = AppUtils.getBoldTypeface(getActivity());
        regularTypeface = AppUtils.getRegularTypeface(getActivity());
        imageOptions = new DisplayOptionsFactory(R.drawable.ic_doctor, R.drawable.ic_doctor, R.drawable.ic_doctor).createOptions(true);
        listView = (ListView) view.findViewById(R.id.doctor_list);
        statusText = (TextView) view.findViewById(R.id.list_status);
        progress = view.findViewById(R.id.list_progress);
        adapter = new DoctorListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        return view;
    }

    public static Activity getHostActivity(DoctorsListViewFragment fragment) {
        return fragment.getActivity();
    }

    public static String getQualification(DoctorsListViewFragment fragment, SearchRequest doctor) {
        return doctor.getDoctorInfo().getQualification();
    }

    public static DisplayImageOptions getImageOptions(DoctorsListViewFragment fragment) {
        return fragment.imageOptions;
    }

    public static boolean hasAvailableSlot(DoctorsListViewFragment fragment, ArrayList<Doctor> locations) {
        for (Doctor location : locations) {
            if (PracticeLocationList.hasSlots(location)) {
                return true;
            }
        }
        return false;
    }

    public static Typeface getBoldTypeface(DoctorsListViewFragment fragment) {
        return fragment.boldTypeface;
    }

    public static Typeface getRegularTypeface(DoctorsListViewFragment fragment) {
        return fragment.regularTypeface;
    }

    /** Shows the rows again; with none, the status text (loading or nothing found). */
    void refresh(boolean loading) {
        adapter.notifyDataSetChanged();
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        statusText.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        statusText.setText(loading ? R.string.list_loading : R.string.list_empty);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            DoctorMapAndListViewActivity.loadNextPage((DoctorMapAndListViewActivity) getActivity());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchRequest doctor = (SearchRequest) adapter.getItem(position);
        startActivity(new Intent(getActivity(), DoctorDetailActivity.class).putExtra("Guid", doctor.getDoctorInfo().getGuid()));
    }
}
