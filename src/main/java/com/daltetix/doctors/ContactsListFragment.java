/*
 * Shows the phone rows of the device contacts in a list and runs a fresh content query each time
 * the search text changes, handing the new cursor to the adapter. The adapter and the action mode
 * callback reach the selection map, the search box, the action mode and its title through the
 * static accessors at the end. The action mode object is set and read from outside;
 * setSelectedCount needs one to be set. When the view goes, the adapter drops its cursor.
 */
package com.daltetix.doctors;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.HashMap;

import unnamed.ContactsActionModeCallback;
import unnamed.ContactsAdapter;
import unnamed.ContactsQuery;
import unnamed.SelectedContact;

/**
 * Lists the phone numbers of the phone's contacts, filtered by the name typed above the list. The
 * contacts tapped are kept in selectedContacts, keyed by phone row id, while an action mode counts
 * them.
 */
public class ContactsListFragment extends Fragment {

    /**
     * Public so the adapter and the callback can change it directly; a second put under the same
     * row id replaces the entry instead of adding one.
     */
    public HashMap<String, SelectedContact> selectedContacts = new HashMap<String, SelectedContact>();
    private ContactsAdapter contactsAdapter;
    private EditText searchView;
    private ActionMode actionMode;
    /**
     * Built with the fragment, before any view exists, and bound to this instance, so it can use
     * the accessors below.
     */
    private ActionMode.Callback actionModeCallback = new ContactsActionModeCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_list, container, false);
        // An empty filter becomes the pattern "%%", which matches every name, so the list starts
        // with all phone rows.
        contactsAdapter = new ContactsAdapter(this, queryContacts(""));
        ((ListView) view.findViewById(R.id.list)).setAdapter(contactsAdapter);
        searchView = (EditText) view.findViewById(R.id.search);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, so each keystroke issues a new synchronous query on the UI
                // thread and swaps the adapter's cursor.
                contactsAdapter.changeCursor(queryContacts(s.toString()));
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaches the cursor before the view is destroyed so the adapter stops using the query
        // result once the list is gone.
        contactsAdapter.changeCursor(null);
        super.onDestroyView();
    }

    // Phone rows of the contacts data table whose contact name holds the text, sorted by name.
    private Cursor queryContacts(String text) {
        // The text is passed as a bound argument wrapped in %: typing "ann" gives "%ann%", which
        // matches "Joanna". A % or _ typed by the user still acts as a LIKE wildcard.
        return getActivity().getContentResolver().query(ContactsQuery.dataUri, ContactsQuery.projection,
                Data.MIMETYPE + " = ? AND " + Data.DISPLAY_NAME + " LIKE ?",
                new String[]{Phone.CONTENT_ITEM_TYPE, "%" + text + "%"}, Data.DISPLAY_NAME);
    }

    public static Activity getHostActivity(ContactsListFragment fragment) {
        // Fragment.getActivity gives null while the fragment is not attached.
        return fragment.getActivity();
    }

    public static View getInputView(ContactsListFragment fragment) {
        return fragment.searchView;
    }

    public static ActionMode getActionMode(ContactsListFragment fragment) {
        return fragment.actionMode;
    }

    public static void setActionMode(ContactsListFragment fragment, ActionMode actionMode) {
        fragment.actionMode = actionMode;
    }

    public static ActionMode.Callback getActionModeCallback(ContactsListFragment fragment) {
        return fragment.actionModeCallback;
    }

    /**
     * Needs an action mode to be set first, otherwise the title call fails. The count is formatted
     * into the contacts_selected string, so 3 selected rows puts 3 into that text.
     */
    public static void setSelectedCount(ContactsListFragment fragment, int count) {
        fragment.actionMode.setTitle(fragment.getString(R.string.contacts_selected, count));
    }

    public static ContactsAdapter getContactsAdapter(ContactsListFragment fragment) {
        return fragment.contactsAdapter;
    }
}
