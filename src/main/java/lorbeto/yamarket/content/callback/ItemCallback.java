/*
 * Receives one Post together with a status code.
 */
package lorbeto.yamarket.content.callback;

import lorbeto.yamarket.content.model.Post;

public interface ItemCallback {

    public void onItem(int statusCode, Post post);
}
