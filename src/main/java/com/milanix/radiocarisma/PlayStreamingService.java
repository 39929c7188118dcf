/*
 * Plays an AAC internet stream with MultiPlayer inside a bound service. A client gets the instance
 * through LocalBinder, registers a PlayerServiceCallbacks with setCallbacks, then calls start and
 * stop. Every MultiPlayer event is re-posted through a Handler created in onCreate and forwarded
 * to the registered callbacks if any are set. onCreate installs the ICY URL handler factory, and
 * onDestroy stops any player still running.
 */
package com.milanix.radiocarisma;

import android.app.Service;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.milanix.radiocarisma.io.PlayerServiceCallbacks;
import com.spoledge.aacdecoder.IcyURLStreamHandler;
import com.spoledge.aacdecoder.MultiPlayer;
import com.spoledge.aacdecoder.PlayerCallback;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Service Player
 */
public class PlayStreamingService extends Service implements PlayerCallback {

    /**
     * Same-process binder whose getService returns this service object directly, so clients call
     * its methods without IPC.
     */
    private final IBinder binder = new LocalBinder();
    private PlayerServiceCallbacks playerServiceCallbacks;

    Handler uiHandler;

    MultiPlayer multiPlayer;


    /**
     * Passed to the MultiPlayer constructor as the audio buffer and decoder capacities, in
     * milliseconds.
     */
    private final static int AAC_BUFFER_CAPACITY_MS = 2500;
    private final static int AAC_DECODER_CAPACITY_MS = 700;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        public PlayStreamingService getService(){
            return PlayStreamingService.this;
        }
    }

    /**
     *
     * Set activity
     * @param callbacks
     */
    public void setCallbacks(PlayerServiceCallbacks callbacks){
        // Passing null detaches the client; events that arrive after that are dropped by the null
        // checks in each callback.
        playerServiceCallbacks = callbacks;
    }

    /**
     * Metodo onCreate
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Created in onCreate, which runs on the main thread, so every forwarded callback reaches
        // the client on that thread.
        uiHandler = new Handler();

        try
        {
            // Same ICY factory as in MainActivity. A JVM accepts only one factory, so whichever of
            // the two registrations runs second throws, and the catch below logs it.
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol)
                {
                    Log.d("Sample Station", "Asking for stream handler for protocol: '" + protocol + "'");
                    return "icy".equals(protocol) ? new IcyURLStreamHandler() : null;
                }
            });
        }
        catch (Throwable t)
        {
            Log.w("Sample Station", "Cannot set the ICY URLStreamHandler - maybe already set ? - " + t);
        }
    }

    /**
     * Metodo onStartCommand
     * @param intent
     * @param flags
     * @param startId
     * @return integer
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d("Sample Station", "Servicio Iniciado");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Metodo onDestroy
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Stops any stream still playing, so audio does not outlive the service once the last
        // client unbinds.
        if(multiPlayer != null)
        {
            multiPlayer.stop();
            multiPlayer = null;
        }

        Log.d("Sample Station", "Servicio Terminado");
    }

    /**
     *
     * Metodo start
     * @param url
     */
    public void start(String url) {

        // Creates a new MultiPlayer on each call. playAsync returns at once, and progress,
        // metadata and errors come back through the PlayerCallback methods below.
        multiPlayer = new MultiPlayer(PlayStreamingService.this, AAC_BUFFER_CAPACITY_MS, AAC_DECODER_CAPACITY_MS);
        multiPlayer.playAsync(url);
    }

    /**
     * Metodo stop
     */
    public void stop()
    {
        // Setting the field to null makes a later stop or onDestroy do nothing rather than stop
        // the same player twice.
        if(multiPlayer != null)
        {
            multiPlayer.stop();
            multiPlayer = null;
        }
    }


    public void message()
    {
        Log.d("Sample Station", "Message");
    }

    @Override
    public void playerStarted()
    {
        uiHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // playerServiceCallbacks is null after the activity unbinds; a callback arriving
                // then is dropped, as in every callback below.
                if (playerServiceCallbacks != null)
                    playerServiceCallbacks.playerStarted();
            }
        });
    }

    @Override
    public void playerPCMFeedBuffer(final boolean isPlaying, final int bufSizeMs, final int bufCapacityMs)
    {
        uiHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Buffer reports are passed on only while isPlaying is true, so the client never
                // sees a report with isPlaying false.
                if (isPlaying && playerServiceCallbacks != null)
                {
                    playerServiceCallbacks.playerPCMFeedBuffer(isPlaying,bufSizeMs,bufCapacityMs);
                }
            }
        });
    }

    @Override
    public void playerStopped(int perf) {
        uiHandler.post(new Runnable() {
            @Override
            public void run()
            {
                if (playerServiceCallbacks != null)
                    playerServiceCallbacks.playerStopped();
            }
        });
    }

    @Override
    public void playerException(Throwable throwable)
    {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playerServiceCallbacks != null)
                    playerServiceCallbacks.playerException();
            }
        });
    }

    @Override
    public void playerMetadata(final String key, final String value)
    {
        uiHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (playerServiceCallbacks != null)
                    playerServiceCallbacks.playerMetadata(key, value);
            }
        });
    }

    @Override
    public void playerAudioTrackCreated(AudioTrack atrack) {

    }

    private String getArtistFromAAC(String streamTitle)
    {
        int end = streamTitle.indexOf("-");

        if (end <= 0)
            end = streamTitle.indexOf(":");

        if (end > 0)
            streamTitle = streamTitle.substring(0, end);

        return streamTitle.trim();
    }

    private String getTrackFromAAC(String streamTitle)
    {
        int start = streamTitle.indexOf("-") + 1;
        if (start <= 0)
            start = streamTitle.indexOf(":") + 1;

        String track;
        if (start > 0)
            track = streamTitle.substring(start);
        else
            track = streamTitle;

        int end = streamTitle.indexOf("(");

        if (end > start)
            track = streamTitle.substring(start, end);

        end = streamTitle.indexOf("[");

        if (end > start)
            track = streamTitle.substring(start, end);

        return track.trim();
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
}
