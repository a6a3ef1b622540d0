// Stand-in for PRDownloader's Error: no connection, or an HTTP error status from the server.
package com.downloader;

public class Error {
    private final boolean connectionError;
    private final boolean serverError;

    Error(boolean connectionError, boolean serverError) {
        this.connectionError = connectionError;
        this.serverError = serverError;
    }

    public boolean isConnectionError() {
        return connectionError;
    }

    public boolean isServerError() {
        return serverError;
    }
}
