package unnamed;

import android.support.v7.app.ActionBarActivity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.daltetix.doctors.ContactsListFragment;
import com.daltetix.doctors.R;
import com.daltetix.doctors.socialIntegration.AskForRecommendationsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Drives the contextual action bar that is shown while contacts are selected.
 */
public class ContactsActionModeCallback implements ActionMode.Callback {
    final ContactsListFragment fragment;


    public ContactsActionModeCallback(ContactsListFragment a){
        fragment=a;
    }


    public boolean onCreateActionMode(ActionMode mode, Menu menu) {


        // Inflate the menu resource providing context menu items
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.contacts_action_mode, menu);
        return true;
    }

    /**
     * In onPrepareActionMode(ActionMode, Menu) the called mode instance should be used to
     * retrieve the data to populate the menu and/or update existing menu items. Here,
     * we just return false.
     */
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false; // Return false if nothing is done
    }

    /**
     * This method is triggered when  user selects a contextual menu item
     */
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // Hands a copy of the selection to the host, which must be an
            // AskForRecommendationsActivity, then ends the mode and pops the fragment. The copy is
            // taken before mode.finish() because ending the mode clears the selection.
            case R.id.done:

                ((AskForRecommendationsActivity)ContactsListFragment.getHostActivity(fragment)).onContactsSelected(getSelectedContacts());
                // Action picked, so finish the CAB
                mode.finish();
                //Pop back stack
                ((ActionBarActivity) ContactsListFragment.getHostActivity(fragment)).getSupportFragmentManager().popBackStack();
                result = true;

                break;
            default:
                break;
        }

        return result;
    }

    /**
     * This method is triggered when actions action mode is being terminated.
     */
    public void onDestroyActionMode(ActionMode mode) {
        // Every end of the action mode clears the selection and redraws the list. This includes
        // done, back, and removing the last contact.
        fragment.selectedContacts.clear();
        ContactsListFragment.getContactsAdapter(fragment).notifyDataSetChanged();
    }


    /**
     * Returns a new map so the caller keeps the contacts after the shared map is cleared. A null
     * selection yields an empty map.
     */
    private HashMap<String, SelectedContact> getSelectedContacts(){
        HashMap<String, SelectedContact> result = new HashMap<String, SelectedContact>();
        if(fragment.selectedContacts != null) {
            List<String> ids = new ArrayList<String>(fragment.selectedContacts.keySet());
            for (String id : ids) {
                result.put(id, fragment.selectedContacts.get(id));
            }
        }
        return result;
    }
}
