/*
 * Response callback for the notice fetch. It logs the result data as a string under the DrTest
 * tag, and keeps a reference to the starter that created it.
 */
package com.melleno.startup;

import android.util.Log;

import com.share.net.RequestData;

import lorbeto.yamarket.content.callback.ResponseCallback;

class NoticeCallback implements ResponseCallback{

	final NoticeStarter starter;
	
	NoticeCallback( NoticeStarter starter ){
		this.starter = starter;
	}
	
	@Override
	public void onResponse(RequestData requestData, int statusCode, String message,Object data) {
		
		// Nothing is logged when the result carries no data.
		if( requestData.getResult().getData()!=null ){
			
			Log.i("DrTest", (String)requestData.getResult().getData() );
		}
	}
}
