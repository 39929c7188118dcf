// Replacement, written from its callers, for the AAC decoder library's handler of icy:// URLs:
// a Shoutcast stream answers HTTP, so the connection goes to the same host, port and path over it.
package com.spoledge.aacdecoder;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class IcyURLStreamHandler extends URLStreamHandler {

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
    }
}
