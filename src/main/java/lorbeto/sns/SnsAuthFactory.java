/*
 * Maps SNS platform type numbers to objects: a new SnsAuthSession per call, an empty account
 * model, or the platform's display name read from that model.
 */
package lorbeto.sns;

import android.app.Activity;

import lorbeto.yamarket.content.model.RenrenSns;
import lorbeto.yamarket.content.model.TencentWeibo;
import lorbeto.yamarket.content.model.WeiboAccount;
import lorbeto.yamarket.content.model.WeiboAccountSina;
import lorbeto.yamarket.content.model.NeteaseWeibo;
import lorbeto.yamarket.content.model.SohuWeibo;

/**
 * Makes the SNS objects by platform type: 1 Sina, 2 Tencent, 3 Renren, 7 and 8 the other two
 * platforms the server knows.
 */
public class SnsAuthFactory {

	public static SnsAuthSession create(Activity activity, int snsType) {
		// Each call returns a new session; tokens are not shared between sessions.
		return new SnsAuthSession(activity, snsType);
	}

	/**
	 * An empty linked-account model of the given type, or null for an unknown type.
	 */
	public static WeiboAccount createAccount(int type) {
		// Types 4 to 6 and any other number fall to default.
		switch (type) {
		case 1:
			return new WeiboAccountSina();
		case 2:
			return new TencentWeibo();
		case 3:
			return new RenrenSns();
		case 7:
			return new NeteaseWeibo();
		case 8:
			return new SohuWeibo();
		default:
			return null;
		}
	}

	/**
	 * The platform's display name, or "" for an unknown type.
	 */
	public static String getPlatformName(int type) {
		// Builds a throwaway account only to read its name, e.g. 7 gives "网易微博".
		WeiboAccount account = createAccount(type);
		if (account == null)
			return "";
		return account.getDisplayName();
	}
}
