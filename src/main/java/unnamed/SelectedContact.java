package unnamed;

/**
 * One contact picked in ContactsListFragment: the name and the phone number it is asked on.
 */
public class SelectedContact {
    private final String contactName;
    private final String contactPhone;

    // The id is the key of the picker's map and is not kept here; nor is the fourth value, which
    // the picker always passes as null.
    public SelectedContact(String contactId, String contactName, String contactPhone, String photoUri) {
        this.contactName = contactName;
        this.contactPhone = contactPhone;
    }

    public String getName() {
        return contactName;
    }

    public String getPhone() {
        return contactPhone;
    }
}
