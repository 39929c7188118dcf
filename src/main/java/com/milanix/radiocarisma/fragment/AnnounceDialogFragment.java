/*
 * Builds a dialog that cannot be cancelled, showing announcement text from the fragment arguments
 * and offering to open the phone dialer with a preset number. onCreateDialog reads the "type" and
 * "data" arguments, so they must be set before the dialog is shown. onStart then restyles the call
 * button, which exists only once the dialog is showing.
 */
package com.milanix.radiocarisma.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.milanix.radiocarisma.R;

import static com.milanix.radiocarisma.io.LocalConstants.PHONE_NUMBER_ANNOUNCE;

/**
 * A simple {@link AppCompatDialogFragment} subclass.
 */
public class AnnounceDialogFragment extends AppCompatDialogFragment{

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Back press and outside taps no longer dismiss it, so only the two buttons close the
        // dialog.
        setCancelable(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //Title and image for the dialog depending on the type of announce
        switch (getArguments().getInt("type")){
            // Any type other than 1 or 2 leaves the dialog without a title or icon.
            case 1:
                builder.setTitle(R.string.dialog_announcement_title_1);
                builder.setIcon(R.drawable.announcement);
                break;
            case 2:
                builder.setTitle(R.string.dialog_announcement_title_2);
                builder.setIcon(R.drawable.donation);
                break;
        }

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_announce, null);

        TextView txtData = (TextView) view.findViewById(R.id.txt_dialog_announce_data);
        txtData.setText(getArguments().getString("data"));

        builder.setView(view).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            // Left empty because pressing the button already dismisses the dialog.
            public void onClick(DialogInterface dialog, int id) {

            }
        }).setPositiveButton(R.string.dialog_announcement_call, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // An empty number shows a toast instead of opening the dialer.
                if(PHONE_NUMBER_ANNOUNCE.length()>0){
                    // ACTION_DIAL only prefills the dialer and places no call itself.
                    Intent intentP = new Intent(Intent.ACTION_DIAL);
                    intentP.setData(Uri.parse("tel:" + PHONE_NUMBER_ANNOUNCE));
                    startActivity(intentP);
                }else{
                    Toast.makeText(getActivity(), "No existe numero para llamar a cabina", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return builder.create();
    }

    /**
     * Change the colors of the accept button
     */
    @Override
    public void onStart() {
        super.onStart();
        // super.onStart shows the dialog first, which getButton needs in order to return the
        // button.
        Button positive = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        positive.setTextColor(Color.WHITE);
        positive.setBackgroundColor(getResources().getColor(R.color.colorGreen));
    }
}
