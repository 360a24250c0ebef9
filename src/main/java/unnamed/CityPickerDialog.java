/*
 * Shows a single-choice dialog of four fixed city names with nothing preselected, and hands each
 * tap to CityPickerClickListener, which reads the chosen entry from cityNames. The host activity
 * is captured in onAttach and used as the builder's context in onCreateDialog, so the fragment
 * must be attached before the dialog is built. onStart and onStop report the fragment's visibility
 * to the monitoring library's application-state monitor.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

@Instrumented
public class CityPickerDialog extends DialogFragment implements TraceFieldInterface {
    public Trace _nr_trace;

    private Activity activity;
    private AlertDialog dialog;
    
    public static CityPickerDialog newInstance() {
        CityPickerDialog frag = new CityPickerDialog();
        return frag;
    }

    @Override
    public void _nr_setTrace(Trace trace) {
        _nr_trace = trace;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Entries keep their leading and trailing spaces, and the click listener passes them on
     * unchanged.
     */
    final CharSequence[] cityNames = {" Gurgaon ",
            " Noida ",
            " Faridabad ",
            " Ghaziabad "};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select city");
        // -1 leaves every item unchecked when the dialog opens.
        builder.setSingleChoiceItems(cityNames, -1, new CityPickerClickListener(this));
        dialog = builder.create();
        return dialog;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
                    /////////////////////// NEW RELIC ///////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
