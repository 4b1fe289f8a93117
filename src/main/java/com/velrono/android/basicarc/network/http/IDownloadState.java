package com.velrono.android.basicarc.network.http;

/**
 * Progress of a response body being read by a transport.
 */
public interface IDownloadState {

    /**
     * @param current bytes read so far
     * @param total   bytes announced by the server, or -1 when unknown
     */
    void onDownload(long current, long total);
}
