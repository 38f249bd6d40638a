/*
 * Provides constructors that take a context and optional connect and read timeouts, and keep no
 * state. A protected hook, given a URL and an extra object, can be overridden by subclasses to
 * supply the HttpURLConnection.
 */
package com.zalvarex.photo.img;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;

public class CustomImageDownloader {
    public CustomImageDownloader(final Context context) {
    }

    public CustomImageDownloader(final Context context, final int connectTimeout, final int readTimeout) {
    }

    protected HttpURLConnection createConnection(final String url, final Object extra) throws IOException {
        return null;
    }
}
