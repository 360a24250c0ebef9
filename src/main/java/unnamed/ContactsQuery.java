package unnamed;

import android.net.Uri;
import android.provider.ContactsContract;

public interface ContactsQuery {

        /**
         * A content URI for the contacts data table
         */
        public final static Uri dataUri = ContactsContract.Data.CONTENT_URI;

        /**
         * A null projection asks the provider for all columns.
         */
        public final static String[] projection = null;
}
