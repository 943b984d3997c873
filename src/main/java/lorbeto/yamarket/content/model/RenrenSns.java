/*
 * An account kind with a fixed type code of 3, which also serves as its id, plus a bundled default
 * icon and a fixed display name.
 */
package lorbeto.yamarket.content.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melleno.lorbeto.android.R;

public class RenrenSns extends WeiboAccount {

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public Bitmap getIcon(Context context) {
        // The resource is decoded again on every call.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.dr_default_renren);
    }

    @Override
    public String getDisplayName() {
        return "人人网";
    }

    @Override
    public int getId() {
        return getType();
    }
}
