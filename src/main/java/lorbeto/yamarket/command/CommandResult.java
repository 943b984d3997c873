/*
 * Value object for an API reply: the constructor sets code, message and data, and there are no
 * setters, so they stay as built; data may be null.
 */
package lorbeto.yamarket.command;

import org.json.JSONObject;

/**
 * The parsed answer of an API call: the code and message of the response envelope and its
 * "result" object (null when absent).
 */
public class CommandResult {
	private int code;
	private String message;
	private JSONObject data;

	public CommandResult(int code, String message, JSONObject data) {
		this.code = code;
		this.message = message;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public JSONObject getData() {
		return data;
	}
}
