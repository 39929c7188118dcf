package com.milanix.radiocarisma;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.milanix.radiocarisma.io.LocalConstants.RADIO_TITLE;
import static com.milanix.radiocarisma.io.LocalConstants.WHATSAPP_CONTACT_NAME;
import static com.milanix.radiocarisma.io.LocalConstants.WHATSAPP_NUMBER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application application = RuntimeEnvironment.getApplication();

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(application).getNextStartedActivity();
    }

    @Test
    public void startsWithStationNameAndPlayButtonAndBindsTheService() throws Exception {
        MainActivity activity = AppHost.launch().get();

        assertEquals(RADIO_TITLE, ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bnt_play_main).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bnt_pause_main).getVisibility());

        activity.findViewById(R.id.bnt_play_main).performClick();
        assertNotNull(AppHost.service.multiPlayer);
        AppHost.service.stop();
        AppHost.waitFor(() -> activity.getString(R.string.text_paused).equals(text(activity, R.id.txt_player_status)));
    }

    @Test
    public void withoutNetworkTheCloseDialogFinishesTheApp() throws Exception {
        shadowOf((ConnectivityManager) application.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity activity = AppHost.launch().get();

        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void whatsAppDialogOpensTheChatOrSaysWhatsAppIsMissing() throws Exception {
        MainActivity activity = AppHost.launch().get();
        activity.findViewById(R.id.btn_whatsapp).performClick();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Intent chat = clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_SENDTO, chat.getAction());
        assertEquals("smsto:" + WHATSAPP_NUMBER, chat.getDataString());
        assertEquals("com.whatsapp", chat.getPackage());

        shadowOf(application).checkActivities(true);
        activity.findViewById(R.id.btn_whatsapp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("WhatsApp no esta instalado", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whatsAppDialogAddsTheContact() throws Exception {
        AppHost.launch().get().findViewById(R.id.btn_whatsapp).performClick();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Intent contact = clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
        assertEquals(WHATSAPP_CONTACT_NAME, contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals(WHATSAPP_NUMBER, contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }
}
