/*
 * Plays a real byte stream through the app and checks what the screen and notification show.
 * serveStream answers one HTTP request on loopback with ICY headers. After the audio latch opens,
 * it sends 100 blocks of silence with a title after every 1000 bytes. The service's MultiPlayer
 * reads this on its own thread and its callbacks are posted to the main looper, so each step waits
 * with AppHost.waitFor before asserting. Tests open the latch at different moments: after launch
 * to catch the charging status, or before launch so playback begins at once.
 */
package com.milanix.radiocarisma;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.milanix.radiocarisma.io.LocalConstants.RADIO_TITLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /** Released when the stream may send its audio after its headers. */
    private final CountDownLatch audio = new CountDownLatch(1);
    private ServerSocket server;
    private Thread serverThread;
    private MainActivity activity;

    /** Serves the station's stream on loopback, where the test's hosts file points its name. */
    private void serveStream() throws Exception {
        // Listens on port 7576 on loopback with a backlog of 1, and the thread below accepts a
        // single connection, so each test plays the stream once.
        server = new ServerSocket(7576, 1, InetAddress.getLoopbackAddress());
        serverThread = new Thread(() -> {
            try (Socket client = server.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
                boolean metadata = false;
                // Reads request headers up to the blank line that ends them and notes whether the
                // player asked for in-band metadata; only then does the reply include icy-metaint.
                for (String line; !(line = request.readLine()).isEmpty(); )
                    metadata |= line.equalsIgnoreCase("Icy-MetaData: 1");
                OutputStream out = client.getOutputStream();
                // icy-br 8 means 8 kbit/s, that is 8 bits per millisecond, so each 1000-byte block
                // counts as 8000 / 8 = 1000 ms of audio in MultiPlayer's buffer arithmetic.
                out.write(("HTTP/1.0 200 OK\r\nicy-name: Emisora de prueba\r\nicy-genre: Variada\r\n"
                        + "icy-description: En vivo\r\nicy-br: 8\r\n" + (metadata ? "icy-metaint: 1000\r\n" : "") + "\r\n")
                        .getBytes("ISO-8859-1"));
                out.flush();
                audio.await(10, TimeUnit.SECONDS);
                // The block is padded with zeros to 64 bytes and announced by a length byte of 64
                // / 16 = 4. MultiPlayer multiplies that back by 16, reads the block and cuts the
                // title out between StreamTitle=' and ';.
                byte[] title = Arrays.copyOf("StreamTitle='Artista Uno - Canción Uno (En vivo)';".getBytes("UTF-8"), 64);
                for (int i = 0; i < 100; i++) {
                    out.write(new byte[1000]);
                    if (metadata) {
                        out.write(title.length / 16);
                        out.write(title);
                    }
                }
            } catch (Exception e) {
                // The player closed the stream.
            }
        });
        serverThread.start();
    }

    /**
     * Tests that never call serveStream leave server null; closing the socket also makes an accept
     * that is still waiting fail into the silent catch.
     */
    @After
    public void closeStream() throws Exception {
        if (server != null)
            server.close();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private CharSequence notification(String key) {
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        return shadowOf(manager).getNotification(1).extras.getCharSequence(key);
    }

    /**
     * waitFor gives up after about 10 s without failing, so a stream that never plays shows up in
     * the assertions that follow.
     */
    private void play() throws Exception {
        activity.findViewById(R.id.bnt_play_main).performClick();
        AppHost.waitFor(() -> activity.getString(R.string.text_playing).equals(text(R.id.txt_player_status)));
    }

    @Test
    public void playShowsChargingThenPlayingAndPauseStops() throws Exception {
        serveStream();
        activity = AppHost.launch().get();

        activity.findViewById(R.id.bnt_play_main).performClick();
        // The server holds its audio on the latch, so the player has its headers but no audio yet,
        // and the status can be seen at text_charging.
        AppHost.waitFor(() -> activity.getString(R.string.text_charging).equals(text(R.id.txt_player_status)));
        assertEquals(activity.getString(R.string.text_charging), text(R.id.txt_player_status));

        audio.countDown();
        AppHost.waitFor(() -> activity.getString(R.string.text_playing).equals(text(R.id.txt_player_status)));
        assertEquals(activity.getString(R.string.text_playing), text(R.id.txt_player_status));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bnt_play_main).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bnt_pause_main).getVisibility());
        assertEquals("Reproduciendo", notification(Notification.EXTRA_TEXT));
        assertEquals(RADIO_TITLE, notification(Notification.EXTRA_TITLE));
        // The song title arrives with the first metadata block; the test expects "Artista Uno -
        // Canción Uno (En vivo)" split into artist and song, with the parenthesis dropped.
        AppHost.waitFor(() -> "Canción Uno".equals(text(R.id.txt_player_meta_title)));
        assertEquals("Canción Uno", text(R.id.txt_player_meta_title));
        assertEquals("Artista Uno", text(R.id.txt_player_meta_genre));

        activity.findViewById(R.id.bnt_pause_main).performClick();
        AppHost.waitFor(() -> activity.findViewById(R.id.bnt_play_main).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.text_paused), text(R.id.txt_player_status));
        assertEquals("Pausado", notification(Notification.EXTRA_TEXT));
    }

    @Test
    public void anUnreachableStreamShowsTheErrorAndBringsPlayBack() throws Exception {
        activity = AppHost.launch().get();

        // Without serveStream nothing listens on loopback, so the player's connection fails, and
        // because it was not stopped it reports the exception that the activity shows as a toast.
        activity.findViewById(R.id.bnt_play_main).performClick();
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.text_exception_radio), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bnt_play_main).getVisibility());
    }

    @Test
    public void exitWhilePlayingStopsThePlayerAndRemovesTheNotification() throws Exception {
        serveStream();
        // Opening the latch before launch lets audio flow as soon as the headers are sent, so
        // play() only waits for the playing status.
        audio.countDown();
        activity = AppHost.launch().get();
        play();

        shadowOf(activity).clickMenuItem(R.id.action_exit);
        AppHost.waitFor(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
        assertNull(AppHost.service.multiPlayer);
        assertEquals(0, shadowOf(activity.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void destroyingTheScreenWhileTheStreamPlaysRaisesNothing() throws Exception {
        serveStream();
        audio.countDown();
        ActivityController<MainActivity> controller = AppHost.launch();
        activity = controller.get();
        play();

        // Walks the activity through pause, stop and destroy, which unbinds it from the service
        // while the player keeps reading.
        controller.pause().stop().destroy();
        // Buffer reports go on arriving after the unbinding, at a service without callbacks,
        // and so does the stop once the system destroys the unbound service.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Called by hand as the system would. The join and idles after it let the player thread
        // close the stream, the server thread end and the last callbacks run. The test passes if
        // none of them throws.
        AppHost.service.onDestroy();
        serverThread.join(5000);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        // The destroyed screen never heard of the stop, and its flags are static.
        Field started = MainActivity.class.getDeclaredField("pStarted");
        started.setAccessible(true);
        started.set(null, false);
    }
}
