/*
 * Shows a user's linked social accounts as a grid and opens an account's URL when its cell is
 * tapped. The user arrives as a JSON string in the user extra and is parsed into a User. Each
 * active WeiboAccount becomes an SnsItem and then a map row holding the nick, the URL and an icon
 * chosen by type 1, 2 or 3. The inflated grid container then replaces whatever the content layout
 * held.
 */
package com.melleno.lorbeto.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.melleno.ui.UiUtils;
import lorbeto.yamarket.content.model.SnsItem;
import lorbeto.yamarket.content.model.User;
import lorbeto.yamarket.content.model.WeiboAccount;

public class DrUserSNSListActivity extends DrNavagationActivityBase implements
		OnItemClickListener {
	private User user;

	private void restoreUser(Bundle extras) {
		// Expects non-null extras. A JSON parse failure is printed, and the screen is left without
		// a grid.
		String userJson = extras.getString("user");
		try {
			JSONObject jsonObject = new JSONObject(userJson);
			this.user = new User();
			this.user.parseJson(jsonObject);
			showSnsList(this.user);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showSnsList(User aUser) {
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.dr_snslist_linearLayout);
		View view = inflater.inflate(R.layout.dy_grid_typelist, null);
		LinearLayout mainTypeLayout = (LinearLayout) view
				.findViewById(R.id.main_skim_typelist_layout);
		// The grid is expected to be the first child of the inflated container.
		GridView mainTypelistview = (GridView) mainTypeLayout.getChildAt(0);
		ArrayList<WeiboAccount> accounts = aUser.getActiveSnsAccounts();

		List<SnsItem> items = new ArrayList<SnsItem>();
		try {
			for (int i = 0; i < accounts.size(); i++) {
				WeiboAccount account = accounts.get(i);
				SnsItem snsItem = new SnsItem(account.getNick(),
						account.getUrl(), account.getType() + "");
				items.add(snsItem);
			}

			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

			for (SnsItem snsItem : items) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemName", snsItem.getName());
				map.put("ItemImage_SNSPath", snsItem.getPath());

				String snsType = snsItem.getType();

				// For example, type 2 becomes "2" and selects ico_tencent_normal. A type outside 1
				// to 3 leaves the row without an ItemImage_SNSType entry.
				if (snsType.equals(String.valueOf(1))) {
					map.put("ItemImage_SNSType", R.drawable.ico_sina_normal);
				} else if (snsType.equals(String.valueOf(2))) {
					map.put("ItemImage_SNSType",
							R.drawable.ico_tencent_normal);
				} else if (snsType.equals(String.valueOf(3))) {
					map.put("ItemImage_SNSType", R.drawable.ico_renren_normal);
				}
				data.add(map);
			}

			// Only the icon and the nick are bound to views. ItemImage_SNSPath stays in the map so
			// onItemClick can read it.
			SimpleAdapter adapter = new SimpleAdapter(this, data,
					R.layout.dy_grid_list, new String[] {
							"ItemImage_SNSType", "ItemName" }, new int[] {
							R.id.ItemImage, R.id.ItemText_nickName });
			mainTypelistview.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mainTypelistview.setOnItemClickListener(this);

		// Clears earlier content so that only this grid container is shown.
		contentLayout.removeAllViews();
		contentLayout.addView(mainTypeLayout);
	}

	private void initUi() {

	}

	@Override
	public void onLeftClick() {
		super.onLeftClick();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dr_activity_snslist);
		this.initUi();
		this.restoreUser(this.getIntent().getExtras());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is the map row built in showSnsList, so the cast and the path key match that
		// structure.
		Map<String, Object> item = (Map<String, Object>) parent
				.getItemAtPosition(position);
		String url = (String) item.get("ItemImage_SNSPath");
		UiUtils.openUrl(this, url);
	}

}
