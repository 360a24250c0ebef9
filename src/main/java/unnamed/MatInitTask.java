/*
 * Runnable that sets up the tracker library. It initialises the tracker, marks the user as
 * existing based on a stored preference, records referral sources from the activity, and measures
 * a session. Any exception is logged and swallowed, so a failure never reaches the thread that
 * runs the task.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.mobileapptracker.MobileAppTracker;

public class MatInitTask implements Runnable{

    private Context context;
    private Activity activity;

    public MatInitTask(Context c, Activity a){
        context=c;
        activity=a;
    }

    @Override
    public void run() {
        try {
            //Initiating MAT Tracker
            MobileAppTracker.init(context, "YOUR_MAT_ADVERTISER_ID", "YOUR_MAT_CONVERSION_KEY");
            MobileAppTracker mat = MobileAppTracker.getInstance();
            // The user is marked before the session is measured, so that measureSession runs with
            // the flag already set.
            markExistingUser(mat);
            mat.setReferralSources(activity);
            mat.measureSession();
        }
        catch (Exception e){
            Log.d(MatInitTask.class.getSimpleName(),"Exception");
        }
    }

    /**
     * Reads the boolean "matKey" from the default shared preferences. When it is false or was
     * never written, the tracker is told this is an existing user. When it is true, the tracker is
     * left unchanged.
     */
    private void markExistingUser(MobileAppTracker mat){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean matFlag = preferences.getBoolean("matKey",false);
        if(matFlag){
            Log.d("MAT","non existing user");
        }
        else{
            mat.setExistingUser(true);
            Log.d("MAT","existing user");
        }

    }
}
