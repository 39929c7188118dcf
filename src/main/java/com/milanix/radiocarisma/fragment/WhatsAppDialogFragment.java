/*
 * Builds an alert dialog whose title and message are the station's contact name and number, with
 * three buttons. One opens a chat with that number in the single app the intent is pinned to. One
 * opens the contacts app's insert screen with the same name and number already filled in. The
 * third only closes the dialog.
 */
package com.milanix.radiocarisma.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.widget.Toast;

import com.milanix.radiocarisma.R;

import static com.milanix.radiocarisma.io.LocalConstants.WHATSAPP_CONTACT_NAME;
import static com.milanix.radiocarisma.io.LocalConstants.WHATSAPP_NUMBER;

/**
 * Shows the station's WhatsApp contact, opens a chat with it or adds it to the contacts.
 */
public class WhatsAppDialogFragment extends AppCompatDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(WHATSAPP_CONTACT_NAME).setMessage(WHATSAPP_NUMBER);

        builder.setPositiveButton(R.string.dialog_whatsapp_chat, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // SENDTO with an smsto: URI addresses one number, and setPackage stops the system
                // from offering other messaging apps, so when that package is absent startActivity
                // throws and the catch turns it into a toast.
                Intent intentChat = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + WHATSAPP_NUMBER));
                intentChat.setPackage("com.whatsapp");
                try {
                    startActivity(intentChat);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "WhatsApp no esta instalado", Toast.LENGTH_SHORT).show();
                }
            }
        }).setNeutralButton(R.string.dialog_whatsapp_contact, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The name and phone extras fill in the new contact's form; nothing is saved until
                // the user confirms it in the contacts app.
                Intent intentContact = new Intent(ContactsContract.Intents.Insert.ACTION);
                intentContact.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                intentContact.putExtra(ContactsContract.Intents.Insert.NAME, WHATSAPP_CONTACT_NAME);
                intentContact.putExtra(ContactsContract.Intents.Insert.PHONE, WHATSAPP_NUMBER);
                startActivity(intentContact);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            // Empty: AlertDialog dismisses itself after any of its buttons, so cancel has nothing
            // more to do.
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        return builder.create();
    }
}
