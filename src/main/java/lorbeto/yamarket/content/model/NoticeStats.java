/*
 * Parses a notice summary: a total "sumCount" plus a "noticeStatList" array. Each array entry
 * becomes a NoticeStat bound to the container.
 */
package lorbeto.yamarket.content.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeStats {
	private int sumCount;
	private ArrayList noticeStats; 

	public static NoticeStats parse(JSONObject jsonData) {
		// Returns null for null input, and logs the raw JSON otherwise.
		if (jsonData == null)  return null;
        Log.i("DrModelNotice", jsonData.toString());
		
		NoticeStats re = new NoticeStats();
		
		int n = 0;
		try {
			n = jsonData.getInt("sumCount");
			JSONArray stats = jsonData.getJSONArray("noticeStatList");
			ArrayList as = new ArrayList();
			for (int i = 0, s = stats.length(); i < s; i++) {
				JSONObject json = stats.getJSONObject(i);
				NoticeStat ns = re.newStat();
				ns.parseFrom(json);
				as.add(ns);
			}
			// Values are stored only after the whole array has parsed. So any JSONException
			// returns an object with sumCount 0 and null noticeStats.
			re.setSumCount(n);
			re.setNoticeStats(as);
			return re;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return re;
	}

	private NoticeStat newStat() {
		return new NoticeStat(this);
	}

	public int getSumCount() {
		return sumCount;
	}

	public void setSumCount(int n) {
		sumCount = n;
	}

	public void setNoticeStats(ArrayList as) {
		noticeStats = as;
	}

	public ArrayList getNoticeStats() {
		return noticeStats;
	}

}
