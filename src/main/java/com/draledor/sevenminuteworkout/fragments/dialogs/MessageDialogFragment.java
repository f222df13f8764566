/*
 * Shows a title and a message in an AlertDialog with a single OK button that closes it.
 */
package com.draledor.sevenminuteworkout.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.draledor.sevenminuteworkout.R;

public class MessageDialogFragment extends DialogFragment {

    /**
     * Both are also kept in the arguments, so they are restored if the fragment is recreated.
     */
    private String message;
    private String title;

    public MessageDialogFragment() {
    }

    public static synchronized MessageDialogFragment newInstance(String title, String message) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        message = getArguments().getString("message");
        title = getArguments().getString("title");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Dismisses through the DialogInterface that was passed in rather than through the
                // fragment's own dismiss.
                dialog.dismiss();
            }
        });
        return builder.create();
    }
}
