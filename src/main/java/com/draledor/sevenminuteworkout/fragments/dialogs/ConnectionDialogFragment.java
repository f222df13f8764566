/*
 * Offers to connect or disconnect the jiff connection, using a title and message supplied by the
 * caller. newInstance puts these and the current connection state into the arguments bundle. It
 * keeps the listener in a static field that all instances share. The positive button flips the
 * stored connection state, starts a connection sync and then notifies the listener; the cancel
 * button only dismisses.
 */
package com.draledor.sevenminuteworkout.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;

public class ConnectionDialogFragment extends DialogFragment {

    /**
     * Static, so each newInstance call replaces the listener for every instance.
     */
    private static ConnectionListener connectionListener;

    public static synchronized ConnectionDialogFragment newInstance(ConnectionListener listener, String connectionTitle, String connectionMessage, boolean jiffConnected) {
        ConnectionDialogFragment fragment = new ConnectionDialogFragment();
        connectionListener = listener;
        Bundle bundle = new Bundle();
        bundle.putString(DialogConstants.CONNECTION_TITLE_KEY, connectionTitle);
        bundle.putString(DialogConstants.CONNECTION_MESSAGE_KEY, connectionMessage);
        bundle.putBoolean(DialogConstants.JIFF_CONNECTED_KEY, jiffConnected);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
        builder.setTitle(getArguments().getString(DialogConstants.CONNECTION_TITLE_KEY));
        builder.setMessage(getArguments().getString(DialogConstants.CONNECTION_MESSAGE_KEY));
        final boolean jiffConnected = getArguments().getBoolean(DialogConstants.JIFF_CONNECTED_KEY, false);
        // The button label follows the current state: disconnect when connected, connect now
        // otherwise.
        String connectionText = jiffConnected ? getString(R.string.disconnect) : getString(R.string.connect_now);
        builder.setPositiveButton(connectionText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Writes the opposite of the flag from the arguments, so a dialog opened while
                // connected stores false; the listener is notified only after the sync call.
                WorkoutApp.requireAppComponent().getUserProfileDbHelper().updateJiffConnection(!jiffConnected);
                WorkoutApp.requireDataComponent().jiffSync().sync();
                if (connectionListener != null) {
                    connectionListener.onConnectionAction();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dismiss();
            }
        });
        return builder.create();
    }

    public interface ConnectionListener {
        void onConnectionAction();
    }

}
