/*
 * An account kind with a fixed type code of 2, which also serves as its id, plus a bundled default
 * icon and a fixed display name.
 */
package lorbeto.yamarket.content.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melleno.lorbeto.android.R;

public class TencentWeibo extends WeiboAccount {

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public Bitmap getIcon(Context context) {
        // The resource is decoded again on every call.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.dr_default_tencent);
    }

    @Override
    public String getDisplayName() {
        return "腾讯微博";
    }

    @Override
    public int getId() {
        return getType();
    }
}
