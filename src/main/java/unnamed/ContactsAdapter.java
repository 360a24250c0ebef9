package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltetix.doctors.ContactsListFragment;
import com.daltetix.doctors.R;

/**
 * Binds the phone rows of the contacts provider. A contact's avatar is a round letter tile; while
 * it is selected, the tile turns over to show a check mark.
 */
public class ContactsAdapter extends CursorAdapter {

    // A contact keeps its tile colour, chosen from its name.
    private static final int[] TILE_COLORS = {0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFB74D, 0xFFBA68C8};
    private static final int SELECTED_COLOR = 0xFF546E7A;

    final ContactsListFragment fragment;

    public ContactsAdapter(ContactsListFragment fragment, Cursor cursor) {
        super(ContactsListFragment.getHostActivity(fragment), cursor, 0);
        this.fragment = fragment;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.contact_list_item, parent, false);
        final ContactViewHolder holder = new ContactViewHolder(this, (TextView) view.findViewById(R.id.name),
                (TextView) view.findViewById(R.id.phone), (ImageView) view.findViewById(R.id.avatar),
                (CheckBox) view.findViewById(R.id.checkbox));
        view.setTag(holder);
        // A tap anywhere on the row is a tap on its check box, which carries the toggle listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.checkBox.performClick();
            }
        });
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ContactViewHolder holder = (ContactViewHolder) view.getTag();
        String id = cursor.getString(cursor.getColumnIndex(Data._ID));
        String name = cursor.getString(cursor.getColumnIndex(Data.DISPLAY_NAME));
        String phone = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
        boolean selected = fragment.selectedContacts.containsKey(id);

        holder.nameView.setText(name);
        holder.subtitleView.setText(phone);
        holder.checkBox.setChecked(selected);
        holder.checkBox.setOnClickListener(new ContactToggleListener(this, id, holder, name, phone));
        holder.avatarView.setRotationY(0);
        if (selected) {
            showSelectedImage(holder.avatarView);
        } else {
            showContactImage(holder.avatarView, name);
        }
    }

    /**
     * Turns the avatar over. Halfway, when it is edge-on, a deselected contact gets its letter tile
     * back and a selected one gets the check mark.
     */
    static void animateAvatar(ContactsAdapter adapter, final ImageView imageView, String contactName, boolean deselected) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float fraction = a.getAnimatedFraction();
                imageView.setRotationY(fraction < 0.5f ? fraction * 180 : (fraction - 1) * 180);
            }
        });
        animator.addUpdateListener(deselected ? new ImageLoadListener(adapter, imageView, contactName)
                : new ImageRevealListener(adapter, imageView));
        animator.start();
    }

    void showContactImage(ImageView imageView, String contactName) {
        String letter = TextUtils.isEmpty(contactName) ? "?" : contactName.substring(0, 1);
        int color = TILE_COLORS[Math.abs(String.valueOf(contactName).hashCode()) % TILE_COLORS.length];
        imageView.setImageDrawable(LetterTileDrawable.builder().beginConfig().toUpperCase().endConfig().buildRound(letter, color));
    }

    void showSelectedImage(ImageView imageView) {
        imageView.setImageDrawable(LetterTileDrawable.builder().buildRound("\u2713", SELECTED_COLOR));
    }
}
