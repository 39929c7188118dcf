package com.milanix.radiocarisma.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;

import com.milanix.radiocarisma.R;

/**
 * Shown when there is no internet connection; its only button closes the app.
 */
public class CloseDialogFragment extends AppCompatDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Without a connection the radio can't play, so the dialog can only be left by closing.
        setCancelable(false);

        // The activity that hosts the dialog builds it.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.dialog_no_internet)
                .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Finishing the host activity closes the app; the dialog offers no other
                        // way out.
                        getActivity().finish();
                    }
                })
                .create();
    }
}
