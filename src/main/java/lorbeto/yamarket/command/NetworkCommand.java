/*
 * Builds a request URL, receives the raw reply as its own net-layer callback, turns the JSON
 * envelope into a CommandResult and passes it to every listener. load or sendRaw sets the URL
 * first; onResult then parses and calls deliverResult, which MessageHandler may also call later.
 * This class produces codes 4 (no reply) and 101 (unreadable reply) itself; every other code comes
 * from the server's "code" field.
 */
package lorbeto.yamarket.command;

import android.content.Context;
import android.util.Log;

import com.melleno.lorbeto.android.YAThisApp;
import com.share.net.RequestData;

import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;

/**
 * We implement ResponseCallback in this class
 * 
 *
 */
public class NetworkCommand extends RequestData implements com.share.net.ResponseCallback {

	/**
	 * Null entries are skipped when notifying; an empty or null array makes onResult return before
	 * any parsing.
	 */
	private lorbeto.yamarket.content.callback.ResponseCallback[] listeners;
	private CommandResult commandResult;

	public NetworkCommand(lorbeto.yamarket.content.callback.ResponseCallback listener, int what) {
		super(what);
		setCallbacks(this);
		listeners = new lorbeto.yamarket.content.callback.ResponseCallback[1];
		listeners[0] = listener;
	}
	public NetworkCommand(lorbeto.yamarket.content.callback.ResponseCallback[] listeners, int what) {
		super(what);
		setCallbacks(this);
		this.listeners = listeners;
	}

	private void notifyListeners(RequestData request, int errorId, String info, Object result) {
		int len = this.listeners.length;
		for (int i = 0; i < len; i++) {
			if (listeners[i] != null) {
				listeners[i].onResponse(this, errorId, info, result);
			}
		}
	}
	private void setResult(CommandResult result) {
		this.commandResult = result;
	}

	/**
	 * For {"code":0,"message":"ok","result":{...}} this yields CommandResult(0, "ok", that
	 * object). If "code" is missing or not an int, getInt throws before anything else is read, so
	 * the result is 101 with an empty message and no data.
	 */
	private void parseResponse(String responseString) {
		JSONObject jsonData = null;

		if (responseString == null) {
			// 4: no response from the network
			setResult(new CommandResult(4, "", null));
		} else {
			// 101: data parse error, kept when "code" can't be read
			int errorId = 101;
			String info = "";
			JSONObject root = null;
			try {
				root = new JSONObject(responseString);
			} catch (JSONException e) {
				Log.i("DrNetCommand", "dataParseError=====" + responseString);
			}
			if (root != null) {
				try {
					errorId = root.getInt("code");
					info = JsonHelper.optString(root, "message");
					jsonData = JsonHelper.optObject(root, "result");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			setResult(new CommandResult(errorId, info, jsonData));
		}
	}
	
	/**
	 * Appends the path and the common query parameters to the base url and sets it as request url.
	 */
	public void load(Context context, String cName) {
		YAThisApp app = (YAThisApp)context.getApplicationContext();
		String url = app.getAppConfig().buildQueryString(context);
		
		// Separator example: cName "goods" gets "?" before the common query string, while
		// "goods?id=5" gets "&".
		String baseUrl = "http://www.shop.example/" + cName;
		if (baseUrl!=null) {
			if (baseUrl.contains("?")) {
				baseUrl += "&";
			} else {
				baseUrl += "?";
			}
			baseUrl += url;
			super.setUrl(baseUrl);
		}		
	}
	
	@Override
	public void onResult(RequestData request) {
		if (listeners == null || listeners.length == 0) {
			return;
		}
		// A null reply string is turned into code 4 by parseResponse.
		String responseString = (String)request.getResult().getData();
	
		parseResponse(responseString);

		deliverResult();
	}
	
	public void sendRaw(String url) {
		super.setUrl(url);
	}
	public CommandResult getCommandResult() {
		return commandResult;
	}

	/**
	 * If no result has been parsed yet, listeners get code 4 and no data.
	 */
	public void deliverResult() {
		CommandResult result = getCommandResult();
		if (result == null) {
			notifyListeners(this, 4, "", null);
		} else {
			notifyListeners(this, result.getCode(), result.getMessage(), result.getData());
		}
	}
}
