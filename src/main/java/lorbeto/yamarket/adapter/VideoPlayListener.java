/*
 * Plays the post's video when the play icon is clicked, but only if a package named
 * com.adobe.flashplayer is installed. Otherwise it shows the dr_tip_no_flash_player string as a
 * long toast.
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

class VideoPlayListener implements View.OnClickListener {
	
	final SloganReplyItem item;
	VideoPlayListener(SloganReplyItem item) {
		this.item = item;
	}

	public void onClick(View view) {
	 
		ApplicationInfo ai = null;
		try {
			ai = item.context.getPackageManager().getApplicationInfo(
					"com.adobe.flashplayer", 0);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package is an expected case here: the exception is only logged and ai
			// stays null, which selects the toast branch.
			e.printStackTrace();
		}
		if (ai != null) {
			Intent intent = new Intent(item.context, DrPlayVideoActivity.class);
			// The video URL is passed to DrPlayVideoActivity under the "url" extra. The slogan
			// must have a post with a video at click time.
			intent.putExtra("url", item.slogan.getPost().getVideo().getUrl());
			item.context.startActivity(intent);
		} else {
			JsonHelper.showToast(item.context,
					item.context.getString(R.string.dr_tip_no_flash_player), Toast.LENGTH_LONG);
		}
	}
}
