/*
 * On a click, lets AskForRecommendationsActivity handle the confirmation first and then dismisses
 * the dialog, so that handler runs while the dialog is still showing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.daltetix.doctors.socialIntegration.AskForRecommendationsActivity;

public class DialogDismissClickListener implements View.OnClickListener {
    final AskForRecommendationsActivity activity;
    final Dialog dialog;

    public DialogDismissClickListener(AskForRecommendationsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AskForRecommendationsActivity.onDialogConfirmed(activity);
        dialog.dismiss();
    }
}
