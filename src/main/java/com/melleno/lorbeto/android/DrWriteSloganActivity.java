/*
 * Composes a slogan post for an ad, or resubmits an existing one, and publishes it to the social
 * accounts the user selects. onCreate finishes at once when no user is logged in. Otherwise
 * initViews binds the views, loadFromIntent parses the Post from the "slogan" extra and builds the
 * keyword views, loadSnsAccounts fills the account list and footer, and initListeners wires the
 * clicks; each step uses views or fields set by the step before it. The right title button runs
 * checkContent and, on TIP_SUCCESS, submit, which saves a new slogan with its pending image or
 * republishes an existing one. onActivityResult turns camera, gallery or URL picks into the
 * pendingImage preview.
 */
package com.melleno.lorbeto.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.core.data.model.ImageResult;
import com.melleno.ui.UiUtils;
import com.lib.image.cache.data.PendingImage;
import com.share.android.ImagePicker;
import com.share.util.BitmapUtils;
import com.share.util.DateFormatter;
import com.share.util.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.content.ContentRequest;
import lorbeto.yamarket.adapter.SnsSelectItem;
import lorbeto.yamarket.content.model.AdItem;
import lorbeto.yamarket.content.model.Post;
import lorbeto.yamarket.content.model.User;
import lorbeto.yamarket.content.model.WeiboAccount;
import lorbeto.yamarket.api.SloganRequest;
import lorbeto.yamarket.view.ItemListAdapter;
import lorbeto.yamarket.view.YAListView;

public class DrWriteSloganActivity extends DrNavagationActivityBase {
	// 内容为空
	private static final byte TIP_CONTENT_EMPTY = 1;
	// 未选择发布网站
	private static final byte TIP_SNS_ACCOUNT_EMPTY = 2;
	// 内容长度不足
	private static final byte TIP_CONTENT_SHORTER_THAN_MIN_LIMIT = 3;
	// 未找到关键词
	private static final byte TIP_CONTENT_NO_KEYWORD = 4;
	// 未设置定时发送时间
	private static final byte TIP_NO_DELAY_TIME = 5;
	// 内容长度超出最大限制
	private static final byte TIP_CONTENT_LONGER_THAN_MAX_LIMIT = 6;
	// 校验通过
	private static final byte TIP_SUCCESS = 0;

	/**
	 * Only used to build the too-short tip text; checkContent does not read it.
	 */
	private static final byte TEXT_MIN_LENGTH = 10;
	// Delay flag sent with a publish request
	private static byte DELAY_OFF = 0;
	private static byte DELAY_ON = 10;
	YAThisApp app;
	EditText contentEdit;
	TextView lengthView;
	private TextView moreSnsView;
	private View footerView;
	TextView warningView;
	boolean footerAdded;
	private TextView keywordHint;
	/**
	 * Must be true for a checked delay box to pass checkContent.
	 */
	boolean timeSet;
	private CheckBox delayCheckBox;
	ImageView sloganImage;
	private ImageView setImageView;
	Button timerButton;
	private Button snsBindButton;
	private YAListView listView;
	private ItemListAdapter adapter;
	private ArrayList snsAccounts;
	Post slogan;
	private String keywords;
	private LinearLayout keywordContainer;
	Long pendingTime = null;
	/**
	 * Sent only while the delay box is checked; submit sends 0 otherwise.
	 */
	long delayTime;
	/**
	 * null means no image. saveSlogan sends whatever is stored here.
	 */
	private PendingImage pendingImage;

	/**
	 * Maps a check code to its message. Any code without a branch, including TIP_SUCCESS, falls
	 * through to the success text.
	 */
	private String getTip(byte type) {

		if (type == TIP_CONTENT_EMPTY) {
			return getString(R.string.dr_tip_slogan_donnot_empty);
		}

		if (type == TIP_SNS_ACCOUNT_EMPTY) {
			return getString(R.string.dr_tip_not_select_snsaccount);
		}

		if (type == TIP_CONTENT_SHORTER_THAN_MIN_LIMIT) {
			// The text is the min-length prefix, then the number 10, then the suffix string.
			return new StringBuilder().append(
					getString(R.string.dr_tip_slogan_min_content_len)).append(
					TEXT_MIN_LENGTH).append(getString(R.string.dr_tip_zi)).toString();
		}

		if (type == TIP_CONTENT_NO_KEYWORD) {
			return getString(R.string.dr_tip_no_keyword);
		}

		if (type == TIP_NO_DELAY_TIME) {
			return getString(R.string.dr_tip_no_setdelaytime);
		}

		if (type == TIP_CONTENT_LONGER_THAN_MAX_LIMIT) {
			return getString(R.string.checkSubmitSlogan_ContentTooLong);
		}

		return getString(R.string.dr_tip_success);
	}

	void showTimer(long time) {
		// Shows month/day and 24-hour time on the timer button.
		timerButton.setText(DateFormatter.format(new Date(time),
				"MM/dd HH:mm"));
	}

	/**
	 * The image is stored first, so a later saveSlogan sends it even while the preview is
	 * loading.
	 */
	private void showImage(PendingImage pimg) {
		pendingImage = pimg;
		// Source 2 is loaded from its URL, the others carry the image bytes
		if (pimg.getSource() == 2) {
			ContentRequest contentReq = new ContentRequest(pimg.getUrl());
			ImageResult bitmap = JsonHelper.loadImage(contentReq, this,
					(byte) 2,
					new SloganPreviewImageCallback(this), 0);
			JsonHelper.setImage(sloganImage, bitmap);
		} else {
			byte[] imageBytes = pimg.getBytes();
			Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
					imageBytes.length);
			sloganImage.setImageBitmap(bitmap);
		}
		sloganImage.setVisibility(View.VISIBLE);

	}

	void showPickDialog(final ImagePicker picker,
			JSONArray galleryImages) {
		// The third choice appears only when gallery images exist, and the listener receives that
		// same array.
		android.content.DialogInterface.OnClickListener listener = new SloganImageChooserListener(
				this, picker, galleryImages);
		String[] title;
		if (galleryImages != null) {
			title = new String[] { activity.getString(R.string.shot_image),
					activity.getString(R.string.local_image),
					activity.getString(R.string.product_image) };
		} else {
			title = new String[] { activity.getString(R.string.shot_image),
					activity.getString(R.string.local_image) };
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("请选择");
		builder.setItems(title, listener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	void submitSlogan(Post slogan, long delayTime) {
		SloganRequest req = new SloganRequest(this);

		SloganPublishCallback cb = new SloganPublishCallback(this,
				activity, req);

		// The delay flag follows the checkbox, and delayTime comes from submit, where it is 0 when
		// the box is unchecked.
		req.publishSlogan(cb, slogan, (isDelayChecked() ? DELAY_ON
				: DELAY_OFF), delayTime, getSelectedSnsIds());
	}

	private boolean matchesKeyword(String source) {
		// With no keywords (null, empty or blank), any content matches.
		if (keywords == null || keywords.trim().length() <= 0) {
			return true;
		}
		// Keywords are joined with "##": for "a##b", content must contain "a" or "b".
		String keys[] = keywords.split("##");
		for (String key : keys) {
			if (source.contains(key)) {
				return true;
			}
		}
		return false;
	}

	private byte checkContent(String content) {
		// Length and keyword checks run only for new slogans, since loadFromIntent locks the text
		// of an existing one.
		if (this.isNewSlogan()) {
			if (content.trim().length() == 0) {
				return TIP_CONTENT_EMPTY;
			}
			int textLength = StringUtils.countLength(content);
			int maxLeft = (240 - textLength) / 2;
			// Integer division truncates toward zero: a length of 18 gives (20-18)/2 = 1 and is
			// too short, while 19 gives 0 and passes. maxLeft turns negative only from 242 up,
			// because 241 gives -1/2 = 0, so lengths 19 to 241 pass.
			if ((20 - textLength) / 2 > 0) {
				return TIP_CONTENT_SHORTER_THAN_MIN_LIMIT;
			}
			if (maxLeft < 0) {
				return TIP_CONTENT_LONGER_THAN_MAX_LIMIT;
			}
			if (!matchesKeyword(content)) {
				return TIP_CONTENT_NO_KEYWORD;
			}
		}

		// Once delay is checked, both new and existing slogans need a time.
		if (isDelayChecked() && (!timeSet)) {
			return TIP_NO_DELAY_TIME;
		}
		// Only existing slogans must have at least one checked account; new slogans pass without
		// one.
		if (!this.isNewSlogan()) {
			boolean anySnsSelected = false;
			for (int i = 0, size = snsAccounts.size(); i < size; i++) {
				SnsSelectItem sns = (SnsSelectItem) snsAccounts.get(i);
				if (sns.isChecked()) {
					anySnsSelected = true;
					break;
				}
			}
			if (!anySnsSelected) {
				return TIP_SNS_ACCOUNT_EMPTY;
			}
		}
		return TIP_SUCCESS;
	}

	private void saveSlogan(long time) {
		SloganRequest req = new SloganRequest(this);
		String content = contentEdit.getText().toString();
		SloganPostCallback cb = new SloganPostCallback(this,
				activity, req);
		// Sends the ad id, the current text, pendingImage (null when there is none), the delay
		// flag, the time and the ids from getSelectedSnsIds.
		req.saveSlogan(cb, slogan.getAdId(), content,
				pendingImage, (isDelayChecked() ? DELAY_ON
						: DELAY_OFF), time, getSelectedSnsIds());
	}

	private void loadFromIntent() {
		Bundle args = getIntent().getExtras();
		// If parsing fails, the trace is printed and keyword setup below still runs.
		String sloganJson = args.getString("slogan");
		try {
			JSONObject jsonObj = new JSONObject(sloganJson);
			slogan = new Post();
			slogan.parseFields(jsonObj);
			// A new slogan stays editable. An existing one gets its text filled in and locked, its
			// image picker disabled, and its stored image loaded if it has one.
			if (isNewSlogan()) {
				contentEdit.setEnabled(true);
			} else {
				contentEdit.setEnabled(false);
				contentEdit.setText(slogan.getContent());
				setImageView.setEnabled(false);
				if (slogan.getSloganImage() != null) {
					sloganImage.setVisibility(View.VISIBLE);
					ImageResult bitmap = JsonHelper.loadImage(slogan
							.getSloganImage(), activity,
							(byte) 0,
							new SloganImageLoadCallback(this), 0);
					JsonHelper.setImage(sloganImage, bitmap);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 关键字
		keywords = loadKeywords();
		// Each "##"-separated keyword becomes a red, single-line, clickable TextView with a
		// trailing space, and its listener is built with that keyword.
		if (keywords != null && keywords.length() != 0) {
			keywordHint.setText(getString(R.string.dr_tip_keyword));
			String keys[] = keywords.split("##");
			TextView keywordView;
			String key;
			for (int i = 0, length = keys.length; i < length; i++) {
				keywordView = new TextView(activity);
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				key = keys[i];
				keywordView.setText(key + " ");
				keywordView.setClickable(true);
				keywordView.setLines(1);
				keywordView.setTextColor(activity.getResources()
						.getColor(R.color.red));
				keywordContainer.addView(keywordView, lp);
				keywordView.setOnClickListener(new KeywordInsertClickListener(this,
						key));
			}
		} else {
			// Without keywords, a fixed hint replaces the keyword label.
			keywordHint.setText("提示：内容有创意会被转发更多");
		}

	}

	private String loadKeywords() {
		YAThisApp app = (YAThisApp) getApplicationContext();
		// Returns "" when the cache has no ad under this slogan's ad id; otherwise returns the
		// ad's key string.
		AdItem ad = app.getCacheStore().getItem(slogan.getAdId());
		if (ad == null) {
			return "";
		}
		return ad.getAdKey();
	}

	private void initViews() {
		findViewById(R.id.progressbar_center).setVisibility(View.INVISIBLE);
		CompoundButton.OnCheckedChangeListener listener = createDelayListener();
		delayCheckBox = (CheckBox) findViewById(R.id.checkBox_delay_publish);
		delayCheckBox.setOnCheckedChangeListener(listener);

		contentEdit = ((EditText) findViewById(R.id.edittext_slogancontent));
		lengthView = ((TextView) findViewById(R.id.textview_content_length));
		warningView = ((TextView) findViewById(R.id.textview_content_warning));
		keywordHint = ((TextView) findViewById(R.id.textview_keyword));
		timerButton = ((Button) findViewById(R.id.timmer_text));
		snsBindButton = ((Button) findViewById(R.id.sns_bind_more));
		keywordContainer = (LinearLayout) findViewById(R.id.keyword_value);
		listView = (YAListView) findViewById(R.id.listview_app);
		// contentEdit is bound just above, which the watcher needs.
		addTextWatcher();
		sloganImage = (ImageView) findViewById(R.id.slogan_image);
		setImageView = (ImageView) findViewById(R.id.set_image);
	}

	private void initListeners() {
		setImageView.setOnClickListener(new SloganSourceClickListener(this));
		sloganImage.setOnClickListener(new SloganImageClearClickListener(this));
		// moreSnsView is created in addFooter, so loadSnsAccounts must run before this.
		moreSnsView.setOnClickListener(new OpenSettingClickListener(this));
		snsBindButton.setOnClickListener(new OpenSettingsLinkClickListener(
				this));
		timerButton.setOnClickListener(new DelayPostClickListener(this));
	}

	final void clearImage() {
		// With pendingImage cleared, a later saveSlogan sends no image.
		pendingImage = null;
		sloganImage.setImageBitmap(null);
		sloganImage.setVisibility(View.GONE);
	}

	private void loadSnsAccounts() {
		// Rebuilt from scratch on each call, with new SnsSelectItem objects.
		snsAccounts = new ArrayList();

		User user = app.getUserManager().getUser();
		ArrayList accounts = user.getActiveSnsAccounts();
		// Walking backwards, bound accounts are inserted at the front and unbound ones appended.
		// For [A bound, B unbound, C bound] the steps give [C], [C, B], then [A, C, B], so bound
		// accounts keep their order and unbound ones end up reversed.
		for (int i = accounts.size() - 1; i >= 0; i--) {
			WeiboAccount sns = (WeiboAccount) accounts.get(i);
			SnsSelectItem item = new SnsSelectItem(this, sns);
			if (sns.isBound()) {
				snsAccounts.add(0, item);
			} else {
				snsAccounts.add(item);
			}
		}

		adapter = new ItemListAdapter(this, snsAccounts);
		listView.setAdapter(adapter);
		listView.setPullToRefresh(false);
		// footerAdded makes addFooter act only once, so repeated calls from onRestart keep a
		// single footer.
		addFooter();
	}

	private void submit() {
		// Submit slogan.
		long delayTime;
		// The stored delay time is used only while the box is checked; otherwise 0 is sent.
		if (isDelayChecked()) {
			delayTime = this.delayTime;
		} else {
			delayTime = 0;
		}

		// New slogans go through saveSlogan and existing ones through submitSlogan.
		if (isNewSlogan()) {
			saveSlogan(delayTime);
		} else {
			submitSlogan(slogan, delayTime);
		}
	}

	final boolean isNewSlogan() {
		// An id of -1 marks a slogan that has not been saved yet.
		return slogan.getId() == -1;
	}

	private String getSelectedSnsIds() {
		int size = snsAccounts.size();
		String ids = "";
		SnsSelectItem item;
		WeiboAccount account;
		for (int i = 0; i < size; i++) {
			item = (SnsSelectItem) snsAccounts.get(i);
			// Checked but unbound accounts are skipped, and the ids are comma-joined: "11" and
			// "22" give "11,22", and none gives "".
			if (item.isChecked()) {
				account = (WeiboAccount) item.getItem();
				// 如果没绑定，不让发
				if (!account.isBound()) {
					continue;
				}
				String snsUserId = account.getSnsUserId();

				if (ids.length() > 0) {
					ids += "," + snsUserId;
				} else {
					ids += snsUserId;
				}
			}
		}
		return ids;
	}

	private void addTextWatcher() {
		contentEdit.addTextChangedListener(new SloganTextWatcher(this));
	}

	private CompoundButton.OnCheckedChangeListener createDelayListener() {
		return new DelayCheckChangeListener(this);
	}

	final boolean isDelayChecked() {
		return delayCheckBox.isChecked();
	}

	private void addFooter() {
		// Delay to create footer.
		if (!footerAdded) {
			footerAdded = true;
			// Inflated without a parent; the footer text is rewrapped in an HTML underline.
			footerView = LayoutInflater.from(activity).inflate(
					R.layout.sns_writeslogan_foot, null);
			moreSnsView = (TextView) footerView
					.findViewById(R.id.tv_foot_snsmore);
			moreSnsView.setText(Html.fromHtml("<u>"
					+ moreSnsView.getText().toString() + "</u>"));
			listView.addFooterView(footerView);
		}
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
		// Hides the keyboard, then validates; any failing code shows its tip and stops before
		// submit.
		UiUtils.hideKeyboard(this, contentEdit);
		String content = contentEdit.getText().toString();

		byte code = checkContent(content);
		if (code != TIP_SUCCESS) {
			Toast.makeText(this, getTip(code), Toast.LENGTH_SHORT).show();
			return;
		}
		submit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PendingImage pimg = null;
		// 3: camera shot, 1: local image, 2: image picked by URL
		if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				// The camera bitmap from the "data" extra is encoded to JPEG, recycled, decoded
				// through decodeSampled with 480 by 480, and re-encoded, so the stored bytes come
				// from the sampled bitmap.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				byte[] bytes = BitmapUtils.toJpegBytes(bitmap);
				bitmap.recycle();
				bitmap = BitmapUtils.decodeSampled(bytes, 480, 480);
				bytes = BitmapUtils.toJpegBytes(bitmap);
				bitmap.recycle();
				pimg = new PendingImage();
				pimg.setBytes(bytes);
				pimg
						.setSource(3);
			}
		} else if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// The content URI is turned into a string and parsed back before the stream is
				// opened.
				String filePath = data.getData().toString();
				filePath = Uri.parse(filePath).toString();

				InputStream is = null;
				try {
					is = getContentResolver().openInputStream(
							Uri.parse(filePath));
					Bitmap bitmap = BitmapUtils.decodeSampled(BitmapUtils
							.readBytes(is), 480, 480);
					is.close();
					byte[] bytes = BitmapUtils.toJpegBytes(bitmap);
					pimg = new PendingImage();
					pimg.setBytes(bytes);
					pimg.setSource(1);
				} catch (Exception e) {
					// Any failure leaves pimg null, so the image is cleared below.
					e.printStackTrace();
					try { if (is != null) is.close(); } catch (Exception e2) { }
				}
			}
		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				String imageUrl = data.getExtras().getString("sloganImg");
				pimg = new PendingImage();
				pimg.setUrl(imageUrl);
				pimg.setSource(2);
			}
		}

		// A cancelled or failed pick also reaches clearImage and removes any image chosen earlier.
		if (pimg != null) {
			showImage(pimg);
		} else {
			clearImage();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dr_activity_writeslogan);

		// app is assigned here, and loadSnsAccounts reads it later.
		app = (YAThisApp) getApplicationContext();
		User user = app.getUserManager().getUser();
		// Without a logged-in user, the toast is shown and the activity finishes without setting
		// up any views.
		if (user == null) {
			Toast.makeText(activity, "请先登陆", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			initViews();
			loadFromIntent();
			loadSnsAccounts();
			initListeners();
		}
	}

	@Override
	protected void onRestart() {
		// Reloads the account list each time the activity restarts.
		loadSnsAccounts();
		super.onRestart();
	}
}
