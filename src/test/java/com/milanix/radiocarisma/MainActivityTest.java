/*
 * Drives MainActivity through AppHost.launch, which binds the real PlayStreamingService, and
 * checks the first screen, the no-network dialog, the chat and announce dialogs, the contact and
 * share actions, and how a stream title is split. Dialog buttons are pressed through
 * clickDialogButton, which idles the main looper and returns the activity intent the click
 * started. Most tests therefore assert on that intent's action, data and extras rather than on a
 * screen that would open. Robolectric records started activities without resolving them unless
 * checkActivities(true) is on, and that switch is how the missing-app cases are produced.
 */
package com.milanix.radiocarisma;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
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

import static com.milanix.radiocarisma.io.LocalConstants.ANNOUNCE_DATA;
import static com.milanix.radiocarisma.io.LocalConstants.ANNOUNCE_TYPE;
import static com.milanix.radiocarisma.io.LocalConstants.MILANIX_PACKAGE_NAME;
import static com.milanix.radiocarisma.io.LocalConstants.PHONE_NUMBER_ANNOUNCE;
import static com.milanix.radiocarisma.io.LocalConstants.PHONE_NUMBER_RADIO_BOOTH;
import static com.milanix.radiocarisma.io.LocalConstants.RADIO_TITLE;
import static com.milanix.radiocarisma.io.LocalConstants.URL_FACEBOOK;
import static com.milanix.radiocarisma.io.LocalConstants.URL_PLAY_STORE;
import static com.milanix.radiocarisma.io.LocalConstants.WHATSAPP_CONTACT_NAME;
import static com.milanix.radiocarisma.io.LocalConstants.WHATSAPP_NUMBER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The same application that AppHost.launch configures, so its shadow sees every intent the
     * activity starts.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks one button, given as a DialogInterface.BUTTON_* constant, of the most recently shown
     * dialog. It then idles the main looper so any work the click posted runs, and pops the next
     * started activity's intent, or null if the click started none.
     */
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

        // Clicking play only has to create the service's player here; stopping it and waiting
        // until the status reads paused lets the player's thread report its end before the test
        // finishes.
        activity.findViewById(R.id.bnt_play_main).performClick();
        assertNotNull(AppHost.service.multiPlayer);
        AppHost.service.stop();
        AppHost.waitFor(() -> activity.getString(R.string.text_paused).equals(text(activity, R.id.txt_player_status)));
    }

    @Test
    public void withoutNetworkTheCloseDialogFinishesTheApp() throws Exception {
        // A null active network makes the activity find no connection, so launch shows the close
        // dialog, whose positive button finishes the activity.
        shadowOf((ConnectivityManager) application.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity activity = AppHost.launch().get();

        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void whatsAppDialogOpensTheChatOrSaysWhatsAppIsMissing() throws Exception {
        MainActivity activity = AppHost.launch().get();
        activity.findViewById(R.id.btn_whatsapp).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent chat = clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_SENDTO, chat.getAction());
        assertEquals("smsto:" + WHATSAPP_NUMBER, chat.getDataString());
        assertEquals("com.whatsapp", chat.getPackage());

        // From here an intent that no installed activity resolves throws
        // ActivityNotFoundException, as on a device without the chat app, so the second press of
        // the chat button ends in the toast.
        shadowOf(application).checkActivities(true);
        // The dialog is opened again because pressing a button dismissed the first one.
        activity.findViewById(R.id.btn_whatsapp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("WhatsApp no esta instalado", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whatsAppDialogAddsTheContact() throws Exception {
        AppHost.launch().get().findViewById(R.id.btn_whatsapp).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent contact = clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
        assertEquals(WHATSAPP_CONTACT_NAME, contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals(WHATSAPP_NUMBER, contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void streamTitleWithABracketBeforeTheDashIsShown() throws Exception {
        MainActivity activity = AppHost.launch().get();
        // The title is fed straight into the player callback, with no stream. The expected split
        // keeps the bracketed part with the artist and takes everything after the dash as the
        // song.
        activity.playerMetadata("StreamTitle", "Artista [HD] - Canción Dos");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Canción Dos", text(activity, R.id.txt_player_meta_title));
        assertEquals("Artista [HD]", text(activity, R.id.txt_player_meta_genre));
    }

    @Test
    public void contactButtonsAndShareUseTheStationSettings() throws Exception {
        MainActivity activity = AppHost.launch().get();

        activity.findViewById(R.id.btn_phone).performClick();
        Intent dial = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + PHONE_NUMBER_RADIO_BOOTH, dial.getDataString());

        activity.findViewById(R.id.btn_facebook).performClick();
        Intent page = shadowOf(application).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(URL_FACEBOOK, page.getStringExtra("url"));

        // The share action's intent carries the store URL as its text.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertEquals(URL_PLAY_STORE, shadowOf(application).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // Activities are still unchecked here, so the button's market: intent is simply recorded.
        activity.findViewById(R.id.btn_milanix).performClick();
        assertEquals("market://details?id=" + MILANIX_PACKAGE_NAME, shadowOf(application).getNextStartedActivity().getDataString());

        // Without a store app, only a browser takes the store's web page.
        String webPage = "https://play.google.com/store/apps/details?id=" + MILANIX_PACKAGE_NAME;
        // A bare ResolveInfo with a package and a class name is enough for the package manager to
        // report an activity for the web page's intent.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(webPage)), browser);
        // Now the market: intent throws, since nothing resolves it, and the test expects the web
        // page to be started instead.
        shadowOf(application).checkActivities(true);
        activity.findViewById(R.id.btn_milanix).performClick();
        assertEquals(webPage, shadowOf(application).getNextStartedActivity().getDataString());
    }

    @Test
    public void announceDialogShowsTheSettingsAndDialsTheAnnounceNumber() throws Exception {
        MainActivity activity = AppHost.launch().get();
        activity.findViewById(R.id.btn_announce).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog title depends on ANNOUNCE_TYPE: 1 picks the first title string and any other
        // value picks the second.
        int title = ANNOUNCE_TYPE == 1 ? R.string.dialog_announcement_title_1 : R.string.dialog_announcement_title_2;
        assertEquals(activity.getString(title), ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(ANNOUNCE_DATA, ((TextView) dialog.findViewById(R.id.txt_dialog_announce_data)).getText().toString());
        // The positive button dials the number from PHONE_NUMBER_ANNOUNCE, not the booth constant
        // that the phone button uses.
        assertEquals("tel:" + PHONE_NUMBER_ANNOUNCE, clickDialogButton(DialogInterface.BUTTON_POSITIVE).getDataString());
    }
}
