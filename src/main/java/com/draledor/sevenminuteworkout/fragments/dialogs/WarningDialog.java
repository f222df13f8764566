package com.draledor.sevenminuteworkout.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;

public class WarningDialog
    extends DialogFragment
{
    /**
     * Per instance, set by newInstance; it is not kept in arguments, so it is null after
     * recreation.
     */
    private AcknowledgeListener listener;

    /**
     * Method that is called when the OK button is clicked.
     *
     * @param dialog the dialog instance.
     * @param which which.
     */
    private void onOkClicked(DialogInterface dialog, int which)
    {
        // The listener is set via newInstance; a recreated dialog has none.
        if (listener != null)
        {
            listener.onAcknowledged();
        }
        // The disclaimer is marked as seen only after the listener returns.
        WorkoutApp.requireAppComponent().getSharedPrefsHelper().setSeenDisclaimer();
    }

    public interface AcknowledgeListener
    {
        /**
         * Called when the ok button has been clicked.
         */
        void onAcknowledged();
    }

    /**
     * Creates a new Dialog fragment
     *
     * @param errorMessage the error message
     * @return the newly created dialog.
     */
    public static synchronized WarningDialog newInstance(AcknowledgeListener acknowledgeListener,
        String errorMessage)
    {
        WarningDialog dialog = new WarningDialog();
        dialog.listener = acknowledgeListener;
        Bundle bundle = new Bundle();
        // The passed message is stored but onCreateDialog always shows the fixed warning text
        // instead.
        bundle.putString("ERROR_MESSAGE_KEY", errorMessage);
        dialog.setArguments(bundle);
        // Not cancelable, so the OK button is the only way out and acknowledgement is always
        // recorded.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
        builder.setTitle(R.string.warning);
        builder.setMessage(R.string.warning_message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> onOkClicked(dialog, which));
        return builder.create();
    }
}
