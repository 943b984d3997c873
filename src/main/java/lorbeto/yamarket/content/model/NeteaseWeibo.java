/*
 * Account model with fixed values for SNS type 7: its display name, the app's generic icon and an
 * id equal to the type.
 */
package lorbeto.yamarket.content.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melleno.lorbeto.android.R;

public class NeteaseWeibo extends WeiboAccount{

	/**
	 * The id equals the type, 7, so every account of this kind shares one id.
	 */
	@Override
	public int getId() {
		return getType();
	}

	@Override
	public Bitmap getIcon(Context context) {
		// Decodes a new Bitmap on every call.
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
	}

	@Override
	public int getType() {
		return 7;
	}

	@Override
	public String getDisplayName() {
		return "网易微博";
	}

}
