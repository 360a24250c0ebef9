/*
 * Click handler for one contact row, built with that contact's id, name, phone and row holder.
 * Each click either removes the contact from the fragment's selectedContacts or adds it, up to a
 * limit of 10. It also runs the avatar animation and updates the action mode. The first selection
 * starts the action mode, removing the last one finishes it, and every other change updates the
 * count shown.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.daltetix.doctors.ContactsListFragment;

/**
 * Toggles one contact in the fragment's selection map, keyed by phone row id, and keeps the action
 * mode and its shown count in step with that map.
 */
class ContactToggleListener implements View.OnClickListener{

    final ContactsAdapter owner;
    final ContactViewHolder holder;
    final String contactName;
    final String contactId;
    final String contactPhone;

    ContactToggleListener(ContactsAdapter a, String id, ContactViewHolder h, String name, String phone){
        owner=a;
        contactId=id;
        holder=h;
        contactName=name;
        contactPhone=phone;
    }

    @Override
    public void onClick(View v) {


        // The keyboard is hidden on every click, whether or not the toggle goes through.
        AppUtils.hideKeyboard(ContactsListFragment.getHostActivity(owner.fragment),ContactsListFragment.getInputView(owner.fragment));

        if (owner.fragment.selectedContacts.containsKey(contactId)) {
            // On removal the avatar is animated back using the contact's name; when a contact is
            // added, an empty name is passed instead.
            ContactsAdapter.animateAvatar(owner, holder.avatarView, contactName, true);
            owner.fragment.selectedContacts.remove(contactId);
            if(owner.fragment.selectedContacts.size()==0){
                // Finishing the mode makes ContactsActionModeCallback.onDestroyActionMode run,
                // which clears the map and refreshes the list.
                ContactsListFragment.getActionMode(owner.fragment).finish();
            }
            else {
                ContactsListFragment.setSelectedCount(owner.fragment, owner.fragment.selectedContacts.size());
            }

        } else {
            if (owner.fragment.selectedContacts.size() >= 10 && (!owner.fragment.selectedContacts.containsKey(contactId))) {
                Toast.makeText(ContactsListFragment.getHostActivity(owner.fragment), "You can select maximum 10 conatcts ", Toast.LENGTH_SHORT).show();
                // When 10 contacts are already chosen, an eleventh is refused and never put in the
                // map, and the checkbox is toggled here.
                holder.checkBox.toggle();
            } else {
                if(owner.fragment.selectedContacts.size()==0){

                    ContactsListFragment.setActionMode(
                            owner.fragment,
                            ContactsListFragment.getHostActivity(owner.fragment)
                                    .startActionMode(ContactsListFragment.getActionModeCallback(owner.fragment))
                    );
                    ContactsListFragment.setSelectedCount(owner.fragment,1);
                }
                else {
                    // The count is set before the put below, which is why it adds 1 to size().
                    // With 3 selected, tapping a fourth shows 4 and then stores the contact.
                    ContactsListFragment.setSelectedCount(owner.fragment,owner.fragment.selectedContacts.size()+1);
                }
                ContactsAdapter.animateAvatar(owner, holder.avatarView, "", false);

                owner.fragment.selectedContacts.put(contactId, new SelectedContact(contactId, contactName, contactPhone, null));
            }
        }
    }
}
