package lorbeto.yamarket.controller;

import com.share.net.RequestData;

import org.json.JSONObject;

import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.model.NoticeStats;

class NoticeResponseHandler implements ResponseCallback {	
	
	final NoticePoller owner;
	NoticeResponseHandler(NoticePoller _owner){
		owner = _owner;
	}

	@Override
	public void onResponse(RequestData request, int statusCode, String msg, Object body) {
		// Only status 0 with a body is parsed, and the body must be a JSONObject. Anything else
		// leaves the stored notices untouched.
		if(statusCode == 0 && body != null){
			JSONObject jo = (JSONObject) body;
			NoticeStats newNotices = NoticeStats.parse(jo);
			owner.updateNotices(newNotices);
		
		}		
	}	
}
