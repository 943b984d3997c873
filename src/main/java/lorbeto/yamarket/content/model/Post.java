/*
 * Post is a list item for a user post that is read from and written to JSON and shown through
 * PostView. parseFields fills this same instance from a server object, taking the nickname and
 * avatar from the nested user object and the user id from the top level. toJson writes the fields
 * back out, including a nested user object built from userId, nickName and avatar. getTimeAgo
 * turns createTime, in epoch milliseconds, into a relative label for the last day, or a formatted
 * date otherwise.
 */
package lorbeto.yamarket.content.model;

import android.content.Context;
import android.text.format.DateUtils;

import java.sql.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.app.media.video.model.Video;
import com.share.util.DateFormatter;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.content.ContentRequest;
import lorbeto.yamarket.adapter.PostView;
import lorbeto.yamarket.content.callback.JsonFactory;

public class Post extends BaseItem implements JsonFactory{
	private String content;
	private String platformWord;
	private int uv;
	private ContentRequest sloganImage;
	public void setVideo(Video video) {
		this.video = video;
	}

	private ContentRequest avatar;
	private String nickName;
	private int publishNum;
	private int adId;
	private int imageSource;
	private int userId;
	/**
	 * Post id from the "id" key, which getId reports for this item.
	 */
	private int id;
	private int commentNum;
	/**
	 * Epoch milliseconds, because getTimeAgo subtracts it from System.currentTimeMillis().
	 */
	private long createTime;
	private Video video;
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public JsonFactory fromJson(JSONObject obj) {
		return parseFields(obj);
	}

	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setAvatar(ContentRequest avatar) {
		this.avatar = avatar;
	}
	
	/**
	 * Copies id, nickname and avatar URL from the user; the user's profile picture must be
	 * non-null, since its getUrl() is called directly.
	 */
	public void copyFromUser(User user){
		this.setUserId(user.getId());
		this.setNickName(user.getNickName());
		this.setAvatar(new ContentRequest(user.getProfilePicture().getUrl()));
	}
	
	/**
	 * If a put throws JSONException, the trace is printed and the partly filled object is still
	 * returned.
	 */
	public JSONObject toJson(){
		JSONObject object=new JSONObject();
		try {
			object.put("id", id);
			object.put("adId", adId);
			object.put("content", content);
			object.put("uv", uv);
			object.put("nickName", nickName);
			object.put("createTime", createTime);
			object.put("publishNum", publishNum);
			object.put("commentNum", commentNum);
			object.put("platformWord", platformWord);
			object.put("userId", userId);
			object.put("imageSource", imageSource);
			// With imageSource 5 no sloganImg key is written at all; otherwise a missing slogan
			// image is written as an empty string.
			if(imageSource!=5)object.put("sloganImg", sloganImage==null?"":sloganImage.getUrl());
			if(video!=null)object.put("video", video.toJson());
			// The nested user object repeats userId, nickName and the avatar URL, giving the shape
			// that parseFields reads the nickname and avatar from.
			JSONObject user=new JSONObject();
			user.put("id", userId);
			user.put("nickName", nickName);
			user.put("profilePicture", avatar==null?"":avatar.getUrl());
			object.put(User.USER_KEY, user);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
	
	/**
	 * Fields are set only after all values are read. The slogan image and video are replaced only
	 * when their data is present, so reusing an instance can keep old values for those two.
	 */
	public Post parseFields(JSONObject object){
		int id=JsonHelper.optInt(object, "id");
		int adId=JsonHelper.optInt(object, "adId");
		String content=JsonHelper.optString(object, "content");
		int uv=JsonHelper.optInt(object, "uv");
		int commentNum=JsonHelper.optInt(object, "commentNum");
		long createTime=JsonHelper.optLong(object, "createTime");
		int publishNum=JsonHelper.optInt(object, "publishNum");
		int imageSource=JsonHelper.optInt(object, "imageSource");
		String slogan=JsonHelper.optString(object, "sloganImg");
		JSONObject userObject=JsonHelper.optObject(object, User.USER_KEY);
		String userNick="";
		String profilePicture ="";
		// Without a user object the nickname and avatar URL stay as empty strings, which are still
		// stored.
		if(userObject!=null){
			// The nested id is read but not stored; userId comes from the top-level "userId" key
			// below.
			JsonHelper.optInt(userObject, "id");
			userNick=JsonHelper.optString(userObject, "nickName");
			profilePicture=JsonHelper.optString(userObject, "profilePicture");
			profilePicture=JsonHelper.toImageUrl(profilePicture);
		}
		int userId=JsonHelper.optInt(object, "userId");
		JSONObject videoObject = JsonHelper.optObject(object, "video");
		setId(id);
		setAdId(adId);
		setContent(content);
		setUv(uv);
		setCommentNum(commentNum);
		setNickName(userNick);
		setCreateTime(createTime);
		setPublishNum(publishNum);
		setImageSource(imageSource);
		setUserId(userId);
		setPlatformWord(JsonHelper.optString(object, "platformWord"));
		setAvatar(new ContentRequest(profilePicture));
		// Both 5 and 0 skip the slogan image, whereas toJson skips only 5. For example, a post
		// with imageSource 0 writes sloganImg "" but leaves sloganImage untouched when parsed
		// back.
		if(imageSource!=5&&imageSource!=0){
			String sloganUrl=JsonHelper.toImageUrl(slogan);
			setSloganImage(new ContentRequest(sloganUrl));
		}
		if(videoObject!=null){
			Video video = new Video();
			video.fromJson(videoObject);
			setVideo(video);
		}
		return this;
	}

	@Override
	public lorbeto.yamarket.adapter.BaseItem createView(Context context) {
		return new PostView(context, this);
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSloganImage(ContentRequest sloganImage) {
		this.sloganImage = sloganImage;
	}
	
	/**
	 * Example: dt of 5,400,000 ms, which is 90 minutes, takes the hour branch and gives 5,400,000
	 * / 3,600,000 = 1 with the hour suffix. A dt of exactly one hour fails the strict > test and
	 * gives 60 with the minute suffix.
	 */
	public String getTimeAgo() {
		long now = System.currentTimeMillis();
		long dt = now -createTime;
		// A negative dt, meaning createTime is in the future, or a dt of a day or more falls
		// through to the absolute date format.
		if(dt<DateUtils.DAY_IN_MILLIS&&dt>=0){
			StringBuffer buff = new StringBuffer();
			if(dt>DateUtils.HOUR_IN_MILLIS){
				buff.append(dt/DateUtils.HOUR_IN_MILLIS);
				buff.append("小时前");
				return buff.toString();
			}else if(dt>DateUtils.MINUTE_IN_MILLIS){
				buff.append(dt/DateUtils.MINUTE_IN_MILLIS);
				buff.append("分钟前");
				return buff.toString();
			}else{
				buff.append(dt/DateUtils.SECOND_IN_MILLIS);
				buff.append("秒前");
				return buff.toString();
			}
		}else{
			return DateFormatter.format(new Date(createTime));
		}
	}	

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public void setPlatformWord(String platformWord) {
		this.platformWord = platformWord;
	}

	public int getAdId() {
		return adId;
	}

	public void setUv(int uv) {
		this.uv = uv;
	}

	public ContentRequest getAvatar() {
		return avatar;
	}

	public void setPublishNum(int publishNum) {
		this.publishNum = publishNum;
	}

	public String getContent() {
		return content;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUv() {
		return uv;
	}

	public void setImageSource(int imageSource) {
		this.imageSource = imageSource;
	}

	public String getNickName() {
		return nickName;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getPublishNum() {
		return publishNum;
	}

	public int getUserId() {
		return userId;
	}

	public ContentRequest getSloganImage() {
		return sloganImage;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public Video getVideo() {
		return video;
	}

}
