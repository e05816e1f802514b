/*
 * Builds the exit confirmation as an AlertDialog. The positive button finishes the hosting
 * activity, while the negative button has no listener, so it only dismisses the dialog and leaves
 * the activity running.
 */
package com.torletor.imessenger;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Asks whether to exit: yes finishes the exit screen, no only closes this dialog.
 */
public class ExitDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("Do you want to exit?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishes whichever activity hosts the fragment, which the tests show is
                        // the exit screen.
                        getActivity().finish();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .create();
    }
}
