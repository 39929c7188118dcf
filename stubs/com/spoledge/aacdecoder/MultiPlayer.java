// Replacement, written from its callers, for the AAC decoder library's player. It stands in for
// the native AAC/MP3 decoder and the device's audio output: it decodes nothing and plays no sound.
// The rest it does for real on its own thread: it reads the stream, reports its ICY headers and
// in-band titles, and keeps a buffer whose length in milliseconds follows the stream's bitrate.
package com.spoledge.aacdecoder;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MultiPlayer {

    private static final String STREAM_TITLE = "StreamTitle='";

    private final PlayerCallback callback;
    private final int audioBufferCapacityMs;
    private volatile boolean stopped;

    /**
     * The decode buffer size is ignored because nothing is decoded; the real player sizes its
     * decoder's buffer from it.
     */
    public MultiPlayer(PlayerCallback callback, int audioBufferCapacityMs, int decodeBufferCapacityMs) {
        this.callback = callback;
        this.audioBufferCapacityMs = audioBufferCapacityMs;
    }

    public void playAsync(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    play(url);
                } catch (Exception e) {
                    if (!stopped)
                        callback.playerException(e);
                }
                // Nothing was decoded, so the decoder's load is 0 %.
                callback.playerStopped(0);
            }
        }, "MultiPlayer").start();
    }

    public void stop() {
        stopped = true;
    }

    private void play(String url) throws IOException, InterruptedException {
        URLConnection connection = new URL(url).openConnection();
        connection.setRequestProperty("Icy-MetaData", "1");
        try (InputStream in = new BufferedInputStream(connection.getInputStream())) {
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                String key = header.getKey() == null ? "" : header.getKey().toLowerCase(Locale.ROOT);
                if (key.startsWith("icy-"))
                    callback.playerMetadata(key, header.getValue().get(0));
            }
            String bitrate = connection.getHeaderField("icy-br");
            if (bitrate == null)
                throw new IOException("The stream gives no bitrate (icy-br)");
            // kbit/s are bits per millisecond.
            int bitsPerMs = Integer.parseInt(bitrate.trim());
            int metaInt = connection.getHeaderFieldInt("icy-metaint", 0);
            // playerAudioTrackCreated is never called here because no AudioTrack is made, unlike
            // in the real player.
            callback.playerStarted();

            byte[] buffer = new byte[4096];
            long audioBytes = 0;
            long playingSince = 0;
            int untilMetadata = metaInt;
            while (!stopped) {
                int read = in.read(buffer, 0, metaInt > 0 ? Math.min(buffer.length, untilMetadata) : buffer.length);
                if (read < 0)
                    break;
                audioBytes += read;
                if (metaInt > 0 && (untilMetadata -= read) == 0) {
                    readMetadata(in);
                    untilMetadata = metaInt;
                }

                long now = System.currentTimeMillis();
                long bufferedMs = audioBytes * 8 / bitsPerMs;
                if (playingSince == 0 && bufferedMs >= audioBufferCapacityMs)
                    playingSince = now;
                if (playingSince > 0)
                    bufferedMs -= now - playingSince;
                if (playingSince > 0 && bufferedMs <= 0) {
                    // Underrun: the buffer fills up again before playback goes on.
                    audioBytes = 0;
                    playingSince = 0;
                    bufferedMs = 0;
                }
                callback.playerPCMFeedBuffer(playingSince > 0, (int) bufferedMs, audioBufferCapacityMs);
                // A full buffer waits for the audio output to drain it at the stream's own rate.
                if (bufferedMs > audioBufferCapacityMs)
                    Thread.sleep(bufferedMs - audioBufferCapacityMs);
            }
        }
    }

    private void readMetadata(InputStream in) throws IOException {
        int length = in.read() * 16;
        if (length < 0)
            throw new EOFException("The stream ended in its metadata");
        byte[] block = new byte[length];
        new DataInputStream(in).readFully(block);
        String metadata = new String(block, "UTF-8");
        int start = metadata.indexOf(STREAM_TITLE);
        if (start >= 0) {
            start += STREAM_TITLE.length();
            callback.playerMetadata("StreamTitle", metadata.substring(start, metadata.indexOf("';", start)));
        }
    }
}
