/*
 * Receives a request's outcome: the request, status code, message and payload.
 */
package lorbeto.yamarket.content.callback;

import com.share.net.RequestData;

public interface ResponseCallback {
    
    public void onResponse(RequestData request, int statusCode, String message, Object data);
}
