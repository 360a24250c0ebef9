/*
 * SQLite helper for a database named Login that holds a login table and a contacts table.
 * insertLogin, getLogin, getLoginCount and clearLogin each open their own handle and close it
 * before returning, so callers can create a new LoginDatabase for each use, as
 * FacebookLoginManager does. Raising DATABASE_VERSION makes onUpgrade drop both tables and
 * recreate them, which discards every stored row.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.HashMap;

public class LoginDatabase extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 3;

    // Database Name
    private static final String DATABASE_NAME = "Login";

    // Login table name
    private static final String TABLE_LOGIN = "login";

    // Login Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_FIRSTNAME = "firstname";
    private static final String KEY_LASTNAME = "lastname";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_UID = "uid";
    /**
     * Columns are created in the order id, firstname, lastname, email, uid, created_at. getLogin
     * reads them by positions 1 to 5, so adding or reordering columns must keep those indexes in
     * step.
     */
    private static final String KEY_CREATED_AT = "created_at";

    // contacts table name
    private static final String TABLE_CONTACTS = "contacts";

    //contacts Table Columns names
    private static final String KEY_CONTACT_ID = "_id";
    private static final String KEY_CONTACT_REMOTE_ID = "contactid";
    /**
     * Same column text as KEY_FIRSTNAME, but it names a column in the contacts table.
     */
    private static final String KEY_NAME = "firstname";
    private static final String KEY_PHONE_NO = "mobileno";

    public LoginDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so SQLite assigns it when insertLogin leaves it out of the
        // values.
        String CREATE_LOGIN_TABLE = "CREATE TABLE " + TABLE_LOGIN + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_FIRSTNAME + " TEXT,"
                + KEY_LASTNAME + " TEXT," + KEY_EMAIL + " TEXT," + KEY_UID + " TEXT,"
                + KEY_CREATED_AT + " TEXT" + ")";

        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
                + KEY_CONTACT_ID + " INTEGER PRIMARY KEY," + KEY_CONTACT_REMOTE_ID + " TEXT,"
                + KEY_NAME + " TEXT," + KEY_PHONE_NO + " TEXT" + ")";

        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_LOGIN_TABLE);
        else
            SQLiteInstrumentation.execSQL(db, CREATE_LOGIN_TABLE);

        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_CONTACTS_TABLE);
        else
            SQLiteInstrumentation.execSQL(db, CREATE_CONTACTS_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        if (!(db instanceof SQLiteDatabase))
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN);
        else
            SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + TABLE_LOGIN);

        if (!(db instanceof SQLiteDatabase))
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        else
            SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        // Create tables again
        onCreate(db);
    }

    /**
     * Storing user details in database
     */
    public void insertLogin(String firstname, String lastname, String email, String uid, String created_at) {
        // Nothing here limits the table to one row; the callers check getLoginCount before
        // inserting.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_FIRSTNAME, firstname); // Name
        values.put(KEY_LASTNAME, lastname); // Lastname
        values.put(KEY_EMAIL, email); // Email
        values.put(KEY_UID, uid); // Uid
        values.put(KEY_CREATED_AT, created_at); // Created At

        // Inserting Row
        if (!(db instanceof SQLiteDatabase))
            db.insert(TABLE_LOGIN, null, values);
        else
            SQLiteInstrumentation.insert(db, TABLE_LOGIN, null, values);

        // Closing here means every later call reopens the database.
        db.close(); // Closing database connection
    }

    public HashMap<String, String> getLogin() {
        HashMap<String, String> user = new HashMap<>();
        // Only the first row is read. On an empty table the cursor count is zero and an empty map
        // is returned, so callers must handle missing keys.
        String selectQuery = "SELECT  * FROM " + TABLE_LOGIN;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase))
            cursor = db.rawQuery(selectQuery, null);
        else
            cursor = SQLiteInstrumentation.rawQuery(db, selectQuery, null);
        // Move to first row
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            // Map keys are the column names, so callers look up values with the same strings, such
            // as "email".
            user.put(KEY_FIRSTNAME, cursor.getString(1));
            user.put(KEY_LASTNAME, cursor.getString(2));
            user.put(KEY_EMAIL, cursor.getString(3));
            user.put(KEY_UID, cursor.getString(4));
            user.put(KEY_CREATED_AT, cursor.getString(5));
        }
        cursor.close();
        db.close();
        // return user
        return user;
    }

    /**
     * Returns the number of rows in the login table
     */
    public int getLoginCount() {
        // The count comes from fetching every row and asking the cursor how many there are.
        String countQuery = "SELECT  * FROM " + TABLE_LOGIN;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase))
            cursor = db.rawQuery(countQuery, null);
        else
            cursor = SQLiteInstrumentation.rawQuery(db, countQuery, null);
        int rowCount = cursor.getCount();
        db.close();
        cursor.close();

        // return row count
        return rowCount;
    }

    /**
     * Deletes all rows of the login table
     */
    public void clearLogin() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete All Rows
        if (!(db instanceof SQLiteDatabase))
            db.delete(TABLE_LOGIN, null, null);
        else
            SQLiteInstrumentation.delete(db, TABLE_LOGIN, null, null);

        db.close();
    }
}
