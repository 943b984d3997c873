/*
 * Play-button handler that opens the video screen only when a specific player package is
 * installed, and shows a long toast tip otherwise.
 */
package lorbeto.yamarket.adapter;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.melleno.lorbeto.android.DrPlayVideoActivity;
import com.melleno.lorbeto.android.R;

import lorbeto.json.util.JsonHelper;

class VideoClickListener implements View.OnClickListener {
	final PostView owner;
	VideoClickListener(PostView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// getApplicationInfo throws NameNotFoundException when the package is absent; info then
		// stays null and the toast branch runs.
		ApplicationInfo info = null;
		try {
			info = owner.context.getPackageManager().getApplicationInfo("com.adobe.flashplayer", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info != null) {
			Intent intent = new Intent(owner.context, DrPlayVideoActivity.class);
			// The playback URL goes in the url extra. bindData shows this button's group only for
			// posts that have a video.
			intent.putExtra("url", owner.slogan.getVideo().getUrl());
			owner.context.startActivity(intent);
		} else {
			JsonHelper.showToast(owner.context, owner.context.getString(R.string.dr_tip_no_flash_player), Toast.LENGTH_LONG);
		}
	}
}
