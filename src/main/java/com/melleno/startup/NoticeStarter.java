/*
 * Starts the notice fetch: on start it sends one push-notice list request using the stored context
 * and routes the response to a NoticeCallback.
 */
package com.melleno.startup;

import android.content.Context;

import lorbeto.yamarket.api.NoticeListRequest;
import lorbeto.yamarket.content.callback.ResponseCallback;

public class NoticeStarter {

	private Context context;
		
	public NoticeStarter(Context context){	
		this.context = context;
	}
	
	private void fetchNotices(){
		
		// Each fetch builds a new request object from the stored context.
		final NoticeListRequest noticeRequest = new NoticeListRequest(context);
		
		noticeRequest.fetchPushNotices( new ResponseCallback[] {new NoticeCallback (this)}, 0, 2, 0);
	}
	
	
	public void start(){
		
		fetchNotices();		
	}
	
	
	
}
