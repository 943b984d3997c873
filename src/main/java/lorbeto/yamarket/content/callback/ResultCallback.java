/*
 * Receives an ApkDownloadTask through a single onResult method.
 */
package lorbeto.yamarket.content.callback;

import lorbeto.yamarket.download.ApkDownloadTask;

public interface ResultCallback {
    
    public void onResult(ApkDownloadTask task);

}
