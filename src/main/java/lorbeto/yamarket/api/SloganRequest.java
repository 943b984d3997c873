/*
 * Builds the network requests for slogans, their comments and their publish jobs. It uses two
 * paths. List loads and comment writes fill a JSON body and go through the inherited
 * prepareRequest or prepareRequests, followed by sendPrepared. Deleting, saving and publishing a
 * slogan instead build a NetworkCommand by hand, put the JSON string in a single data parameter,
 * show the wait dialog and enqueue the command on requestSender. The list loads share one paging
 * rule: lastId carries min_id, and a positive min_id selects task code 10003 instead of 10002.
 */
package lorbeto.yamarket.api;

import android.content.Context;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.share.util.ImageEncoder;
import com.lib.image.cache.data.PendingImage;

import lorbeto.yamarket.command.NetworkCommand;
import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.model.Post;

public class SloganRequest extends ApiRequest {

	public SloganRequest(Context context) {
		super(context);
	}

	/**
	 * Shared by the four slogan list loaders, which fix sloganType: 4 for ad slogans, 1 for
	 * promoted, 2 for the user's own and 3 for published.
	 */
	private void requestSlogans(ResponseCallback[] callbacks, int min_id,
			int method, int item_id) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("lastId", min_id);
			jo.put("sloganType", method);
			// 类型4和类型1按广告ID查询,其余按用户ID查询
			if (method == 4)
				jo.put("adId", item_id);
			else if (method == 1)
				jo.put("adId", item_id);
			else
				jo.put("userId", item_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int taskCode = ((min_id > 0) ? 10003 : 10002);
		// A positive min_id also switches the endpoint, so min_id 0 requests api/slogans.action
		// with task code 10002, while min_id 30 requests api/sloganMore.action with 10003.
		String action = ((min_id > 0) ? "api/sloganMore.action?" : "api/slogans.action?");
		prepareRequests(callbacks, taskCode, action, jo);
		sendPrepared(false);
	}
	
	/**
	 * 删除口水
	 * 
	 * @param callback
	 *            回调函数
	 * @param pid
	 *            口水的ID
	 */

	public void deleteSlogan(ResponseCallback callback, int pid) {
		// Unlike the list loaders, this builds its NetworkCommand directly with task code 20601;
		// the slogan id and the current user's id from app travel together as the JSON string in
		// the data parameter.
		NetworkCommand command = new NetworkCommand(callback, 20601);
		command.load(app, "api/delSlogan.action");

		int uid = app.getUserId();
		JSONObject jo = new JSONObject();
		try {
			jo.put("userId", uid);
			jo.put("sloganId", pid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		command.addParam(new BasicNameValuePair("data", jo.toString()));
		showWaitDialog();
		requestSender.enqueueRequest(command);
	}

	/**
	 * 保存口水
	 * 
	 * @param callback
	 *            回调函数
	 * @param aid
	 *            口水针对的广告的ID
	 * @param content
	 *            口水内容
	 * @param image
	 *            图片
	 * @param sendType
	 *            发布方式
	 * @param sendTime
	 *            口水定时发送时间
	 * @param snsType
	 *            分享到哪个应用
	 */
	public void saveSlogan(ResponseCallback callback, int aid, String content,
			PendingImage image, int sendType, long sendTime, String snsType) {
		NetworkCommand command = new NetworkCommand(callback, 20601);
		command.load(app, "api/saveSlogan.action");

		int uid = app.getUserId();
		JSONObject jo = new JSONObject();
		// The content, ad id and current user are packed into a local Post whose JSON goes under
		// the slogan key; with no image, the image source is set to 5 and no sloganImg key is
		// sent.
		Post post = new Post();
		post.setContent(content);
		post.setAdId(aid);
		post.setUserId(uid);
		if (image != null) {
			post.setImageSource(image.getSource());
		} else {
			post.setImageSource(5);
		}
		try {
			jo.put("slogan", post.toJson());
			jo.put("snsTypes", snsType);
			jo.put("sendType", sendType);
			jo.put("sendTime", sendTime);
			// The value of sloganImg depends on the image source: for source 2, only the part of
			// the URL after a fixed host prefix is sent, and for any other source the raw bytes
			// are encoded with ImageEncoder.
			if (image != null) {
				if (image.getSource() == 2) {
					String url = image.getUrl();
					int pos = url.indexOf("http://data.imagehost.example/img");
					String file = url.substring(pos + "http://data.imagehost.example/img".length());
					jo.put("sloganImg", file);
				} else {
					String img_src = ImageEncoder.encode(image.getBytes());
					jo.put("sloganImg", img_src);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		command.addParam(new BasicNameValuePair("data", jo.toString()));
		showWaitDialog();
		requestSender.enqueueRequest(command);
	}

	/**
	 * 发布口水
	 * 
	 * @param callback
	 *            回调函数
	 * @param post
	 *            口水
	 * @param sendType
	 *            发送类型
	 * @param sendTime
	 *            发送时间
	 * @param snsType
	 *            分享的应用
	 */
	public void publishSlogan(ResponseCallback callback, Post post,
			int sendType, long sendTime, String snsType) {
		NetworkCommand command = new NetworkCommand(callback, 20602);
		command.load(app, "api/publish.action");

		int uid = app.getUserId();
		JSONObject jo = new JSONObject();
		// The publish job (slogan id, sns types and current user id) is nested under publishJob,
		// while sendType and sendTime sit at the top level beside it.
		JSONObject job_jo = new JSONObject();
		try {
			job_jo.put("sloganId", post.getId());
			job_jo.put("snsTypes", snsType);
			job_jo.put("userId", uid);
			jo.put("sendType", sendType);
			jo.put("sendTime", sendTime);
			jo.put("publishJob", job_jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		command.addParam(new BasicNameValuePair("data", jo.toString()));
		// The passed Post rides along with the command as its tag.
		command.setTag(post);
		showWaitDialog();
		requestSender.enqueueRequest(command);
	}

	/**
	 * 保存口水评论
	 * 
	 * @param callback
	 *            回调函数
	 * @param slogan
	 *            口水
	 * @param content
	 *            内容
	 */
	public void saveSloganComment(ResponseCallback callback, Post slogan, String content) {
		// The full slogan JSON is sent, not only its id. sendPrepared gets true here, the
		// list loaders pass false, and loadUser passes its show_wait_dialog flag in this position.
		JSONObject jo = new JSONObject();
		try {
			jo.put("content", content);
			jo.put("slogan", slogan.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		prepareRequest(callback, "api/saveSloganComment.action", jo);
		sendPrepared(true);
	}

	public void loadAdSlogans(ResponseCallback[] callbacks, int min_id, int adid) {
		requestSlogans(callbacks, min_id, 4, adid);
	}

	/**
	 * 加载用户的评论
	 * 
	 * @param callbacks
	 *            回调函数
	 * @param min_id
	 *            最小ID及起始ID
	 * @param uid
	 *            用户ID
	 * @param type
	 *            评论的类型，为2时附带用户ID
	 */
	public void loadUserComments(ResponseCallback[] callbacks, int min_id,
			int uid, int type) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("lastId", min_id);
			jo.put("commentType", type);
			// The uid is only sent when type is 2; for every other type it is ignored. The
			// endpoint stays api/sloganComments.action for any min_id, and only the task code
			// changes.
			if (type == 2)
				jo.put("userId", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int taskCode = ((min_id > 0) ? 10003 : 10002);
		prepareRequests(callbacks, taskCode, "api/sloganComments.action", jo);
		sendPrepared(false);
	}

	/**
	 * 删除口水评论
	 * 
	 * @param callback
	 *            回调函数
	 * @param post_id
	 *            评论的id
	 */
	public void deleteSloganComment(ResponseCallback callback, int post_id) {
		JSONObject jo = new JSONObject();
		try {
			// The user id comes from app rather than from a parameter, so only the current user's
			// id is sent alongside the comment id.
			int uid = app.getUserId();
			jo.put("userId", uid);
			jo.put("commentId", post_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		prepareRequest(callback, "api/delSlgComment.action", jo);
		sendPrepared(true);
	}

	public void loadPromotedSlogans(ResponseCallback[] callbacks, int min_id,
			int uid) {
		requestSlogans(callbacks, min_id, 1, uid);
	}

	public void loadPublishedSlogans(ResponseCallback[] callbacks, int min_id,
			int uid) {
		requestSlogans(callbacks, min_id, 3, uid);
	}

	/**
	 * 获取自己的口水
	 * @param callbacks 回调函数
	 * @param min_id 最小值及起始值
	 * @param uid 用户的ID
	 */
	public void loadMySlogans(ResponseCallback[] callbacks, int min_id,
			int uid) {
		requestSlogans(callbacks, min_id, 2, uid);
	}
	
	/**
	 * 获得某条口水的发布列表
	 * @param callbacks 回调函数
	 * @param slogan_id 口水的ID
	 * @param min_id 最小ID及起始ID
	 */
	public void loadPublishList(ResponseCallback[] callbacks, int slogan_id,
			int min_id) {
		// One endpoint serves both the first and later pages; lastId and the task code are the
		// only things min_id changes.
		JSONObject jo = new JSONObject();
		try {
			jo.put("lastId", min_id);
			jo.put("sloganId", slogan_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int taskCode = ((min_id > 0) ? 10003 : 10002);
		prepareRequests(callbacks, taskCode, "api/getSlgPubList.action", jo);
		sendPrepared(false);
	}

	/**
	 * 加载评论列表
	 * 
	 * @param callbacks
	 *            回调函数
	 * @param min_id
	 *            起始id
	 * @param post_id
	 *            发表口水评论的口水id
	 */
	public void loadSloganComments(ResponseCallback[] callbacks, int min_id,
			int post_id) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("lastId", min_id);
			jo.put("sloganId", post_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int taskCode = ((min_id > 0) ? 10003 : 10002);
		// Unlike loadUserComments, a positive min_id here also switches to the sloganCommentsMore
		// endpoint.
		String action = ((min_id > 0) ? "api/sloganCommentsMore.action"
				: "api/sloganComments.action");
		prepareRequests(callbacks, taskCode, action, jo);
		sendPrepared(false);
	}
}
