/*
 * Holds one notice type and its count, tied to the NoticeStats that created it.
 */
package lorbeto.yamarket.content.model;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeStat {
	final NoticeStats owner;
	public int noticeType;
	public int count;

	public NoticeStat(NoticeStats root) {
		owner = root;
	}

	public void parseFrom(JSONObject json) {
		try {
			// getInt throws on a missing or non-numeric key, so a missing noticeType also skips
			// count. The error is only printed.
			noticeType = json.getInt("noticeType");
			count = json.getInt("count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
