package com.milanix.radiocarisma.io;

/**
 * Callbacks for player events; implementers must handle each one, including playerException, which
 * carries no details about the failure.
 */
public interface PlayerServiceCallbacks {

    /**
     * It is executed when the player is starting
     */
    public void playerStarted();

    /**
     * It is executed when the player is stopped
     */
    public void playerStopped();

    /**
     * It is executed when the state of the player buffer changes
     */
    public void playerPCMFeedBuffer(boolean isPlaying, int bufSizeMs, int bufCapacityMs);

    /**
     * It is executed when the player metadata streaming is received and here contains it
     */
    public void playerMetadata(String key, String value);

    /**
     * It is executed when there is an exception when playing the streaming
     */
    public void playerException();

}
