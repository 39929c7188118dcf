/*
 * Runs the radio player screen. In onStart it binds to PlayStreamingService. Play and pause clicks
 * go to that service, and its PlayerServiceCallbacks are posted to the main thread, where they
 * update the buttons, the status text, an animated GIF and an ongoing status-bar notification. The
 * static flags bound and pStarted record whether the service is connected and whether playback is
 * running, and they decide when startPlayer and pausePlayer may act. Choosing exit while playing
 * sets finishAfterStopService and stops the service; the activity then finishes only when the
 * playerStopped callback comes back. ICY stream metadata is split into track and artist for two
 * text views, and the other buttons open dialogs, the dialer, the store or WebViewActivity.
 */
package com.milanix.radiocarisma;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Animatable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.milanix.radiocarisma.fragment.AnnounceDialogFragment;
import com.milanix.radiocarisma.fragment.CloseDialogFragment;
import com.milanix.radiocarisma.fragment.WhatsAppDialogFragment;
import com.milanix.radiocarisma.io.PlayerServiceCallbacks;
import com.spoledge.aacdecoder.IcyURLStreamHandler;
import com.squareup.picasso.Picasso;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import static com.milanix.radiocarisma.io.LocalConstants.ADS_APPLICATION;
import static com.milanix.radiocarisma.io.LocalConstants.ANNOUNCE_DATA;
import static com.milanix.radiocarisma.io.LocalConstants.ANNOUNCE_TYPE;
import static com.milanix.radiocarisma.io.LocalConstants.MILANIX_PACKAGE_NAME;
import static com.milanix.radiocarisma.io.LocalConstants.PHONE_NUMBER_RADIO_BOOTH;
import static com.milanix.radiocarisma.io.LocalConstants.RADIO_TITLE;
import static com.milanix.radiocarisma.io.LocalConstants.URL_FACEBOOK;
import static com.milanix.radiocarisma.io.LocalConstants.URL_PLAY_STORE;
import static com.milanix.radiocarisma.io.LocalConstants.URL_STREAMING;
import static com.milanix.radiocarisma.io.LocalConstants.URL_TWITTER;
import static com.milanix.radiocarisma.io.LocalConstants.URL_WWW;

/**
 * Main Activity
 */
public class MainActivity extends AppCompatActivity implements PlayerServiceCallbacks, View.OnClickListener{

    /**
     * One id is shared by showNotification, sendNotification and exitNotification, so each of them
     * posts, updates or cancels the same single notification.
     */
    private static final int NOTIFY_ME_ID = 1;
    Button bntPlay, bntPause;
    Button btnAnnounce, btnMilaNix, btnFacebook, btnTwitter, btnWww, btnPhone, btnWhatsApp;
    /**
     * NotiBld and NotiMng are set only by showNotification and cleared by exitNotification. While
     * either is null, sendNotification does nothing, so status texts such as "Pausado" appear only
     * after playback was requested once.
     */
    NotificationCompat.Builder NotiBld;
    NotificationManager NotiMng = null;

    /**
     * Created in onCreate on the main thread, so each Runnable posted through it by the player
     * callbacks touches the views on that thread.
     */
    private Handler uiHandler;

    Toolbar toolbar;
    ProgressBar progressBar;
    TextView txtPlayerStatus;
    TextView txtMetaGenre;
    TextView txtMetaTitle;
    ImageView imgPlayer;
    /**
     * Stays null until the Fresco listener below receives the decoded GIF, which is why every
     * start and stop of it checks for null first.
     */
    Animatable animatable;
    SimpleDraweeView simpleDraweeView;

    /**
     * Corner radius and margin passed to RoundedCornersTransformation for the station logo.
     */
    private static final int RADIUS = 25;
    private static final int MARGIN = 0;

    //Variable para saber si el servicio de reproduccion esta iniciado.
    private static boolean pStarted = false;
    /**
     * Static flag set by the exit menu item while playing. playerStopped reads it, resets it to
     * false and then finishes the activity instead of only showing the paused state.
     */
    private static boolean finishAfterStopService = false;

    //Variables del servicio de reproduccion
    private PlayStreamingService boundPlayStreamingService;
    /**
     * Set true in onServiceConnected and false in onDestroy or onServiceDisconnected. startPlayer,
     * pausePlayer and onDestroy test it before they use boundPlayStreamingService.
     */
    private static boolean bound = false;


    /**
     * Metodo onCreate
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Fresco must be initialized before setContentView, because the layout contains a
        // SimpleDraweeView that needs Fresco when it is inflated.
        Fresco.initialize(this);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(getApplicationContext(), ADS_APPLICATION);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Hidden until startPlayer shows it. The first buffer callback, or an exception callback,
        // sets it to GONE again.
        progressBar.setVisibility(View.INVISIBLE);

        //VERIFICAR QUE HAYA CONEXION A INTERNET
        if(!checkInternet()){

            DialogFragment dialog = new CloseDialogFragment();
            dialog.show(getSupportFragmentManager(), "CloseDialogFragment");
        }

        //Inicializar componentes
        imgPlayer = (ImageView) findViewById(R.id.img_player);
        txtMetaTitle = (TextView) findViewById(R.id.txt_player_meta_title);
        txtMetaGenre = (TextView) findViewById(R.id.txt_player_meta_genre);
        txtPlayerStatus = (TextView) findViewById(R.id.txt_player_status);

        bntPlay = (Button) findViewById(R.id.bnt_play_main);
        bntPause = (Button) findViewById(R.id.bnt_pause_main);

        btnFacebook = (Button) findViewById(R.id.btn_facebook);
        btnTwitter = (Button) findViewById(R.id.btn_twitter);
        btnWww = (Button) findViewById(R.id.btn_www);
        btnPhone = (Button) findViewById(R.id.btn_phone);
        btnWhatsApp = (Button) findViewById(R.id.btn_whatsapp);
        btnAnnounce = (Button) findViewById(R.id.btn_announce);
        btnMilaNix = (Button) findViewById(R.id.btn_milanix);

        bntPlay.setOnClickListener(this);
        // The screen starts in the stopped state, with Play visible and Pause hidden. The player
        // callbacks swap the two buttons later.
        bntPlay.setVisibility(View.VISIBLE);

        bntPause.setOnClickListener(this);
        bntPause.setVisibility(View.INVISIBLE);

        btnFacebook.setOnClickListener(this);
        btnTwitter.setOnClickListener(this);
        btnWww.setOnClickListener(this);
        btnPhone.setOnClickListener(this);
        btnWhatsApp.setOnClickListener(this);
        btnAnnounce.setOnClickListener(this);
        btnMilaNix.setOnClickListener(this);
        progressBar.setOnClickListener(this);

        uiHandler = new Handler();
        // The factory makes java.net.URL accept "icy" URLs through IcyURLStreamHandler and returns
        // null for any other protocol, so the default handlers apply to those. A JVM accepts only
        // one factory, so a second registration throws an Error; the Throwable catch logs it.
        // PlayStreamingService registers the same factory, and whichever of the two runs second
        // ends up in its catch.
        try {
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    Log.d("Sample Station", "Asking for stream handler for protocol: '" + protocol + "'");
                    return "icy".equals(protocol) ? new IcyURLStreamHandler() : null;
                }
            });
        }
        catch (Throwable t) {
            Log.w("Sample Station", "Cannot set the ICY URLStreamHandler - maybe already set ? - " + t);
        }

        //Picasso image library
        Picasso.with(this)
                .load(R.drawable.logoradio)
                .transform(new RoundedCornersTransformation(RADIUS, MARGIN))
                .placeholder(R.drawable.logoradio)
                .fit()
                .into(imgPlayer);

        //Gif image Fresco image library like Picasso
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            // Fresco passes a non-null Animatable only for animated images; keeping it lets the
            // playback callbacks start and stop the GIF later.
            @Override
            public void onFinalImageSet(
                    String id,
                    @Nullable ImageInfo imageInfo,
                    @Nullable Animatable anim) {
                if (anim != null) {
                    animatable = anim;
                }
            }
        };

        simpleDraweeView = (SimpleDraweeView) findViewById(R.id.gif_image_player);
        ImageRequest imageRequest =
                ImageRequestBuilder
                        .newBuilderWithResourceId(R.drawable.playing_color)
                        .build();

        // Autoplay is off, so the GIF stays still until playerPCMFeedBuffer starts it;
        // playerStopped and playerException stop it again.
        DraweeController draweeController =
                Fresco.newDraweeControllerBuilder()
                        .setUri(imageRequest.getSourceUri())
                        .setAutoPlayAnimations(false)
                        .setControllerListener(controllerListener)
                        .build();
        simpleDraweeView.setController(draweeController);

        //Fondo del boton de anuncio segun el tipo de boton
        switch (ANNOUNCE_TYPE) {
            case 1:
                btnAnnounce.setBackgroundResource(R.drawable.announce_white2);
                break;
            case 2:
                btnAnnounce.setBackgroundResource(R.drawable.colaborate_white2);
                break;
            default:
                break;
        }

        //Banner Ad
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.setVisibility(View.VISIBLE);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        
        Log.d("Sample Station", "MainActivity.onCreate'");

    }

    /**
     * Metodo que verifica si esta conectado a internet y esta disponible
     * @return boolean
     */
    public boolean checkInternet() {

        // Returns true only when an active network exists and reports itself both connected and
        // available. With no active network, getActiveNetworkInfo gives null and the result is
        // false.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService
                (Context.CONNECTIVITY_SERVICE);


        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

        if (netInfo == null || !netInfo.isConnected() ||
                !netInfo.isAvailable()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Metodo onStart bindService and create only if it isn't created if it has is just bind
     */
    @Override
    protected void onStart() {

        // BIND_AUTO_CREATE creates the service if it is not running; binding alone does not call
        // its onStartCommand. The binder arrives later in serviceConnection.onServiceConnected,
        // which sets bound and registers this activity for callbacks.
        super.onStart();
        //Conexion a servicio
        Intent serviceIntent = new Intent(MainActivity.this, PlayStreamingService.class);
        //Verifica y enlaza el servicio, si no hay un servicio iniciado lo inicia.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Share sends URL_PLAY_STORE as plain text. Exit while playing only asks the service to
        // stop and leaves finishing to playerStopped, so the stop and the notification cleanup
        // happen first. When not playing, exit removes the notification and finishes at once.
        switch (id)
        {
            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, URL_PLAY_STORE);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            case R.id.action_exit:
                if (pStarted)
                {
                    finishAfterStopService = true;
                    boundPlayStreamingService.stop();
                }
                else
                {
                    exitNotification();
                    finish();
                }
                break;
            default:
                break;
        }

        // Both handled items still fall through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy()
    {
        // The notification is removed, then the callbacks are cleared before unbinding. A service
        // event that arrives after this finds null callbacks and is dropped, instead of reaching a
        // destroyed activity.
        super.onDestroy();

        //Eliminar notificacion
        exitNotification();


        if (bound)
        {
            boundPlayStreamingService.setCallbacks(null);
            unbindService(serviceConnection);
            bound = false;
        }

    }

    /**
     * Back is ignored, so it does not close the activity; the exit menu item is the in-app way
     * out.
     */
    @Override
    public void onBackPressed()
    {
        //Do Nothing
    }

    /**
     * Shows the text_charging status and the "Reproduciendo" notification text, and sets pStarted.
     * From then on pausePlayer and the exit menu item treat playback as running.
     */
    @Override
    public void playerStarted()
    {
        uiHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                txtPlayerStatus.setText(R.string.text_charging);
                sendNotification("Reproduciendo");
                pStarted = true;
            }
        });
    }

    /**
     * The service forwards this only when isPlaying is true. Each call re-applies the same state:
     * progress bar hidden, Pause shown in place of Play, GIF running. Repeated buffer reports
     * therefore leave the screen unchanged.
     */
    @Override
    public void playerPCMFeedBuffer(final boolean isPlaying, final int bufSizeMs, final int bufCapacityMs)
    {
        uiHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (isPlaying)
                {
                    txtPlayerStatus.setText(R.string.text_playing);
                }

                if (progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);

                bntPlay.setEnabled(false);
                bntPlay.setVisibility(View.INVISIBLE);
                bntPause.setEnabled(true);
                bntPause.setVisibility(View.VISIBLE);

                if(animatable != null){
                    animatable.start();
                }
            }
        });
    }

    /**
     * Puts the screen back in the stopped state and clears pStarted. If the exit menu item asked
     * for it, the flag is reset, the notification is removed and the activity finishes here, after
     * the stream has stopped.
     */
    @Override
    public void playerStopped()
    {
        uiHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                bntPlay.setEnabled(true);
                bntPlay.setVisibility(View.VISIBLE);
                bntPause.setEnabled(false);
                bntPause.setVisibility(View.INVISIBLE);

                txtPlayerStatus.setText(R.string.text_paused);
                if(animatable != null){
                    animatable.stop();
                }

                sendNotification("Pausado");

                pStarted = false;

                if (finishAfterStopService)
                {
                    finishAfterStopService = false;

                    exitNotification();

                    finish();
                }
            }
        });
    }

    /**
     * Resets the screen the same way as a stop, also hides the progress bar and shows an error
     * toast. It runs on the main thread because the service posts it through its own Handler.
     */
    @Override
    public void playerException()
    {
        if (progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);

        bntPlay.setEnabled(true);
        bntPlay.setVisibility(View.VISIBLE);
        bntPause.setEnabled(false);
        bntPause.setVisibility(View.INVISIBLE);

        txtPlayerStatus.setText(R.string.text_paused);
        pStarted = false;
        if(animatable != null){
            animatable.stop();
        }
        sendNotification("Pausado");

        //Mensaje de error
        Toast.makeText(MainActivity.this, R.string.text_exception_radio, Toast.LENGTH_LONG).show();
    }

    /**
     * Only the four ICY keys listed pass the filter: StreamTitle is split into track and artist,
     * the station's name and description go to the title view and its genre to the genre view.
     */
    @Override
    public void playerMetadata(final String key, final String value)
    {
        if ("StreamTitle".equals(key) || "icy-name".equals(key) ||
                "icy-description".equals(key) || "icy-genre".equals(key))
        {
            uiHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // For "Foo - Bar", the title view gets "Bar" and the genre view gets the
                    // artist "Foo".
                    if ("StreamTitle".equals(key))
                    {
                        txtMetaTitle.setText(getTrackFromAAC(value));
                        txtMetaGenre.setText(getArtistFromAAC(value));
                    }
                    else if ("icy-genre".equals(key))
                        txtMetaGenre.setText(value);
                    else
                        txtMetaTitle.setText(value);
                }
            });
        }
    }

    /**
     * Cuts before the first '-', or before the first ':' when '-' is missing or sits at index 0.
     * With no usable separator the whole string is returned trimmed. Example: "Foo: Bar" gives
     * "Foo".
     */
    private String getArtistFromAAC(String streamTitle)
    {
        int end = streamTitle.indexOf("-");

        if (end <= 0)
            end = streamTitle.indexOf(":");

        if (end > 0)
            streamTitle = streamTitle.substring(0, end);

        return streamTitle.trim();
    }

    /**
     * For "Foo - Bar (Live)": start = 5, the '(' is at 10, so substring(5, 10).trim() gives "Bar".
     * A '(' or '[' that comes before the separator is left in the track, not cut at.
     */
    private String getTrackFromAAC(String streamTitle)
    {
        // indexOf returns -1 when the character is absent, so start is 0 exactly when no '-' was
        // found, and ':' is tried next. A '-' at index 0 gives start 1 and counts as found.
        int start = streamTitle.indexOf("-") + 1;

        Log.d("TAG", streamTitle);

        if (start <= 0)
            start = streamTitle.indexOf(":") + 1;

        String track;
        if (start > 0)
            track = streamTitle.substring(start);
        else
            track = streamTitle;

        // The '(' cut and the '[' cut each apply only past start, and both cut from the same
        // start, so the '[' cut decides when both are present. For "A - B [x] (y)", start is 3:
        // the '(' at 10 gives "B [x]", then the '[' at 6 gives "B". For "A - B (x) [y]", the '['
        // at 10 wins and gives "B (x)".
        int end = streamTitle.indexOf("(");

        if (end > start)
            track = streamTitle.substring(start, end);

        end = streamTitle.indexOf("[");

        if (end > start)
            track = streamTitle.substring(start, end);


        return track.trim();
    }


    /**
     * The cast works because LocalBinder returns the service object itself within the same
     * process. Registering this activity as callbacks is what makes player events reach the UI.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            PlayStreamingService.LocalBinder binder = (PlayStreamingService.LocalBinder) service;
            boundPlayStreamingService = binder.getService();
            bound = true;
            boundPlayStreamingService.setCallbacks(MainActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
        }
    };


    /**
     * Acts only when the service is bound and playback is not already running. It shows the
     * progress bar, clears the old metadata, starts URL_STREAMING and posts the ongoing
     * notification. pStarted itself is set later by the playerStarted callback.
     */
    public void startPlayer()
    {
        if (bound && !pStarted)
        {
            bntPlay.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            txtMetaGenre.setText("");
            txtMetaTitle.setText("");

            boundPlayStreamingService.start(URL_STREAMING);
            showNotification();
        }
    }

    /**
     * Acts only while bound and playing. The button swap and the "Pausado" text come later from
     * the playerStopped callback, not from here.
     */
    public void pausePlayer() {
        if (bound && pStarted)
        {
            txtMetaTitle.setText("");
            txtMetaGenre.setText("");

            boundPlayStreamingService.stop();
        }
    }

    @Override
    public void onClick(View v) {
        // Any exception from a button action is logged, so a failing intent or dialog does not
        // crash the screen.
        try {
            switch (v.getId()) {
                    case R.id.btn_milanix:
                        // The market: URI opens the store app. If no activity handles it,
                        // ActivityNotFoundException falls back to the https store page.
                        try{
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MILANIX_PACKAGE_NAME)));
                        }
                        catch (ActivityNotFoundException e){
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + MILANIX_PACKAGE_NAME)));
                        }
                        break;
                    case R.id.btn_announce:

                        // AnnounceDialogFragment receives ANNOUNCE_TYPE and ANNOUNCE_DATA under
                        // the keys "type" and "data".
                        DialogFragment dialog = new AnnounceDialogFragment();
                        Bundle args = new Bundle();
                        args.putInt("type", ANNOUNCE_TYPE);
                        args.putString("data", ANNOUNCE_DATA);
                        dialog.setArguments(args);
                        dialog.show(getSupportFragmentManager(), "AnnounceDialogFragment");

                        break;

                    case R.id.btn_phone:

                        // An empty PHONE_NUMBER_RADIO_BOOTH shows a toast instead of opening the
                        // dialer with a bare "tel:" URI.
                        if (PHONE_NUMBER_RADIO_BOOTH.length()>0)
                        {
                            Intent intentP = new Intent(Intent.ACTION_DIAL);
                            intentP.setData(Uri.parse("tel:" + PHONE_NUMBER_RADIO_BOOTH));
                            startActivity(intentP);
                        }
                        else
                        {
                            Toast.makeText(MainActivity.this, "No existe numero para llamar a cabina", Toast.LENGTH_SHORT).show();
                        }

                        break;

                    case R.id.btn_whatsapp:

                        DialogFragment dialogWhatsApp = new WhatsAppDialogFragment();
                        dialogWhatsApp.show(getSupportFragmentManager(), "WhatsAppDialogFragment");

                        break;

                    case R.id.btn_www:

                        // The web, Twitter and Facebook buttons all open WebViewActivity and pass
                        // the target address in the "url" extra.
                        Intent intentW = new Intent(MainActivity.this, WebViewActivity.class);
                        intentW.putExtra("url", URL_WWW);
                        startActivity(intentW);
                        break;

                    case R.id.btn_twitter:

                        Intent intentT = new Intent(MainActivity.this, WebViewActivity.class);
                        intentT.putExtra("url", URL_TWITTER);
                        startActivity(intentT);

                        break;

                    case R.id.btn_facebook:

                        Intent intentF = new Intent(MainActivity.this, WebViewActivity.class);
                        intentF.putExtra("url", URL_FACEBOOK);
                        startActivity(intentF);

                        break;

                    case R.id.bnt_play_main:
                        startPlayer();
                        break;

                    case R.id.bnt_pause_main:
                        pausePlayer();
                        break;
                    default:
                        break;

            }
        }
        catch (Exception e) {
            Log.e("Sample Station", "exec", e);
        }

    }

    /**
     * Muestra el icono en la barra de estado y life cycle -- para removerlo en onDestroy()
     */
    public void showNotification ()
    {
        // Builds an ongoing notification titled RADIO_TITLE with empty text; tapping it reopens
        // MainActivity through a PendingIntent with request code 0. The builder and manager are
        // kept in fields so that sendNotification can change the text under the same id.
        NotiBld = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(RADIO_TITLE)
                .setContentText("").setOngoing(true);


        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("Notification");
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
        NotiBld.setContentIntent(pIntent);


        NotiMng = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        NotiMng.notify(NOTIFY_ME_ID, NotiBld.build());
    }

    /**
     * Remueve el icono de la barra de estado
     */
    public void exitNotification()
    {
        // When nothing was shown, NotiMng is null and the call does nothing, so onDestroy and the
        // exit paths may call it more than once.
        if (NotiMng != null)
        {
            NotiMng.cancel(NOTIFY_ME_ID);
            NotiBld = null;
            NotiMng = null;
        }
    }

    /**
     * Envia notificacion con el texto que se de como parametro
     */
    public void sendNotification(String msg)
    {
        if (NotiBld != null)
        {
            if (NotiMng != null)
            {
                // The text is replaced and the notification is posted again under the same id,
                // which updates it in place rather than adding a second one.
                NotiBld.setContentText(msg).setWhen(0);
                NotiMng.notify(NOTIFY_ME_ID, NotiBld.build());
            }
        }
    }



}
