package lorbeto.yamarket.controller;

import android.content.Context;

import com.share.android.ChangeNotifier;
import com.share.net.RequestDispatcher;

import java.util.ArrayList;
import java.util.Observer;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.model.NoticeStat;
import lorbeto.yamarket.content.model.NoticeStats;
import lorbeto.yamarket.command.NetworkCommand;

/**
 * Polls the server for new notice counts and notifies the observers.
 *
 */
public class NoticePoller {
	
	private ChangeNotifier notifier;
	
	private Context context;
	
	private long lastPollTime;
	private boolean enabled;
	private NoticeStats notices;
	
	/**
	 * One minute; poll() fetches only when more than this has passed since the last fetch.
	 */
	private long pollIntervalMs = 60 * 1000L;
	
	
	/**
	 * Dispatcher that sends the poll requests.
	 */
	private RequestDispatcher requestSender;
	
	public NoticePoller(Context ctx, RequestDispatcher scheduler) {
		context = ctx;
		requestSender = scheduler;
		
		notifier = new ChangeNotifier();
	}
	
	/**
	 * Save and notify observers of the new notice list.
	 * Only a reset (null) or a non-empty result is published.
	 * 
	 * @param newNotices
	 */
	void updateNotices(NoticeStats newNotices){
		this.notices = newNotices;
		// A result whose sum is 0 is stored but not published, so observers keep the last
		// published counts.
		if(this.notices == null || this.notices.getSumCount()>0){
			notifier.notifyObservers(this.notices);
		}
		
	}
	
	private void fetchNotices(){				
				
		ResponseCallback noticeHandler = new NoticeResponseHandler(this);
		
		NetworkCommand taskCmd = new NetworkCommand(noticeHandler, 0);
		String url = "api/fetchNewNotice.action";
		taskCmd.load(context, url);
		
		// The request body is an empty JSON object under the field data.
		JSONObject reqObj = new JSONObject();
		
		BasicNameValuePair reqPair = new BasicNameValuePair("data", reqObj.toString());
		taskCmd.addParam(reqPair);

		requestSender.enqueueRequest(taskCmd);
				

	}	
	
	/**
	 * Fetches the notice stats if enabled and the poll interval has passed.
	 */
	public void poll() {
		long now = System.currentTimeMillis();
		
		// After resetPollTime() sets lastPollTime to 0, the next poll fetches at once.
		if (enabled && ((now - lastPollTime) > pollIntervalMs))
		{
			fetchNotices();
			// Stamped when the request is queued, not when it answers.
			this.lastPollTime = now;
		}
	}
	
	/**
	 * Clears the unread count of the given notice type and notifies the observers.
	 */
	public void markRead(int noticeType){
		
		if(notices != null){
			ArrayList stats = notices.getNoticeStats();
			int size = stats.size();
			
			int sumCount = 0;
			
			for(int i=0;i< size;i++){

				// Every entry of the type is zeroed and the sum is rebuilt from all entries, e.g.
				// counts 2, 3, 1 with the 3 read give 3.
				if(noticeType == ((NoticeStat)stats.get(i)).noticeType){
					((NoticeStat)stats.get(i)).count = 0;
				}
				
				sumCount += ((NoticeStat)stats.get(i)).count;
			}
			
			notices.setSumCount(sumCount);
			// Unlike updateNotices, this publishes even when the new sum is 0, so observers see
			// the cleared count.
			notifier.notifyObservers(notices);
		}
		
	}
	
	public void addObserver(Observer observer){
		notifier.addObserver(observer);
	}
	
	public void deleteObserver(Observer observer){
		notifier.deleteObserver(observer);
	}
	

	
	public void setEnabled(boolean flag){
		this.enabled = flag;
		if(!enabled){
			// Disabling publishes null so observers drop the counts; enabling only clears the poll
			// time.
			this.notices = null; //reset it.
			updateNotices(notices);
		}else{
			resetPollTime();
		}
	}
	
	public void resetPollTime(){
		this.lastPollTime = 0;
	}
	
	public NoticeStats getNotices(){
		return this.notices;
	}


}
