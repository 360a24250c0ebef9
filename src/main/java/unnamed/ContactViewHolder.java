/*
 * Holds the name, subtitle, avatar and checkbox views of one contact row. ContactToggleListener
 * animates avatarView and toggles checkBox when a selection is refused.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ContactViewHolder {
    final ContactsAdapter owner;

    TextView nameView;
    TextView subtitleView;
    ImageView avatarView;
    CheckBox checkBox;

    public ContactViewHolder(ContactsAdapter a, TextView nameV, TextView subtitleV, ImageView avatarV, CheckBox checkBoxV) {
        owner = a;
        nameView = nameV;
        subtitleView = subtitleV;
        avatarView = avatarV;
        checkBox = checkBoxV;
    }
}
