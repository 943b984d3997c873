/*
 * Downloads one APK over HTTP into a file named from its URL, resuming from the bytes already on
 * disk. start sets the connecting state and runs runDownload on a new thread. runDownload requests
 * the remaining range and picks the start offset from the response status. readStream then writes
 * the body at that offset until the stream ends or the state leaves downloading. state is volatile
 * so other threads, such as the progress poller, see changes, and each state change or written
 * chunk ORs a flag bit into flags.
 */
package lorbeto.yamarket.download;

import android.util.Log;

import com.melleno.lorbeto.android.YAThisApp;
import com.share.net.ShareHttpClient;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicHeader;

public class DownloadTask {
	public static final int STATE_DOWNLOADING = 0;
	public static final int STATE_PAUSED = 1;
	public static final int STATE_QUEUEING = 2;
	public static final int STATE_FINISHED = 3;
	public static final int STATE_FAILED = 4;
	public static final int STATE_INITIALIZING = 5;
	public static final int STATE_CONNECTING = 6;
	
	public static final int FLAG_NOFLAG = 0;
	/**
	 * Evaluates to 2. setState and readStream OR it into flags on every change.
	 */
	public static final int FLAG_ALLFLAG = FLAG_NOFLAG | 2;


	private String url;
	private volatile int state; // 0,1,2,3,4,5,6
	private int downloadedBytes;
	private long totalLength;
	private int flags;
	private YAThisApp app;

	private InputStream stream = null;
	private boolean finished = false;
	private boolean cancelled = false;
	private long threadId = -1;
	private Thread thread;	
	


	/**
	 * Takes the text between the last slash and the first ".apk" after it, ignoring case. For
	 * example, a URL ending in /dl/App.APK?v=3 gives App and the path <dir>App.apk. Without
	 * ".apk", indexOf returns -1 and substring throws.
	 */
	private String buildFilePath() {
		final String url = getUrl();
		final int beginindex = url.lastIndexOf("/")+1;
		final int endindex = url.toUpperCase().indexOf(".APK", beginindex);
		final String realfilename = url.substring(beginindex,endindex); 
		return DownloadPaths.getDownloadDir()+realfilename+".apk";
	}

	private void setState(int state) {
		this.state = state;
		this.addFlags(FLAG_ALLFLAG);
	}
	
	/**
	 * Returns a display label for each state constant, or null for any other value.
	 */
	public static String getStateText(int state) {
		String statetext = null;
		if (state == DownloadTask.STATE_DOWNLOADING) {
			statetext = "下载中";
		} else if (state == DownloadTask.STATE_PAUSED) {
			statetext = "已暂停";
		} else if (state == DownloadTask.STATE_QUEUEING) {
			statetext = "排队中";
		} else if (state == DownloadTask.STATE_FINISHED) {
			statetext = "已完成";
		} else if (state == DownloadTask.STATE_FAILED) {
			statetext = "已失败";
		} else if (state == DownloadTask.STATE_INITIALIZING) {
			statetext = "未开始";
		} else if (state == DownloadTask.STATE_CONNECTING) {
			statetext = "连接中";
		}
		return statetext;
	}

	/**
	 * A positive id is set only in runDownload. If start runs again, the newer run overwrites
	 * threadId, the older run's checks fail, and it stops updating state.
	 */
	private boolean isCurrentThread(long tid) {
		return threadId > 0 && tid == threadId;
	}

	public DownloadTask(YAThisApp app, String url) {
		this.app = app;
		setUrl(url);
		
	}

	final void runDownload() {
		// get thread info
		threadId = thread.getId();
		long currentThreadId = threadId;


		// The resume offset is the current size of the target file; File.length returns 0 when the
		// file does not exist.
		int alreadydownsize = (int) (new File(buildFilePath()).length());

		long responseTotalLength = 0;
		boolean success = true;
		try {
			if (!app.getRequestDispatcher().isNetworkAvailable()) {
				setState(STATE_FAILED);
				return;
			}
			HttpUriRequest request = new HttpGet(new URI(getUrl()));

			// Asks only for the bytes after those on disk; for example, 4096 bytes on disk sends
			// "bytes=4096-".
			request.addHeader(new BasicHeader("RANGE", "bytes="
							+ alreadydownsize + "-"));
			HttpResponse respond = null;
			try {
				respond = ShareHttpClient.create("android").execute(request);
			} catch (Exception e2) {
				setState(STATE_FAILED);
				return;
			}

			int status = respond.getStatusLine().getStatusCode();
			if (status == HttpStatus.SC_PARTIAL_CONTENT || status == HttpStatus.SC_OK) {
				if (status == HttpStatus.SC_OK) { // the whole file: the server ignored the range
					// With the offset reset to 0, readStream overwrites the file from its start.
					alreadydownsize = 0;
				}
				HttpEntity entity = respond.getEntity();
				// The total is the offset plus the body length, e.g. 4096 + 10000 = 14096 for a
				// 206. getContentLength returns -1 when the length is unknown.
				responseTotalLength = alreadydownsize
						+ entity.getContentLength();
				stream = entity.getContent();
			} else if (status == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) { // 已经下载完成
				// The empty stream sends readStream straight to the completion check. There
				// downloadedBytes equals the size on disk, so the task finishes.
				ByteArrayInputStream fakeStream = new ByteArrayInputStream(
						new byte[0]);
				stream = new DataInputStream(fakeStream);
				responseTotalLength = alreadydownsize;
			} else {
				// Any other status counts as a failure.
				success = false;
			}
		} catch (Exception e) {
			success = false;
		}

		if (success) {
			// Results are applied only while this run is still the current one.
			if (isCurrentThread(currentThreadId)) {
				setTotalLength(responseTotalLength);
				setState(STATE_DOWNLOADING);
				readStream(stream, buildFilePath(), alreadydownsize,
						currentThreadId);
			}
		} else {
			if (isCurrentThread(currentThreadId)) {
				setState(STATE_FAILED);
			}

		}
	}

	public void addFlags(int flag) {
		this.flags = this.flags | flag;
	}


	public void setTotalLength(long totalLength) {
		this.totalLength = totalLength;
	}

	/**
	 * Opens the file read/write without truncating it, seeks to the offset and writes chunks of up
	 * to 10 KB.
	 */
	public void readStream(InputStream inputStream, String filePath,
			int alreadydownsize, long currentThreadId) {
		int read;
		byte[] buffer = new byte[1024 * 10];
		RandomAccessFile file = null;
		try {
			Log.v("dltrace", "--------readInputStream target=" + filePath);
			file = new RandomAccessFile(filePath, "rw");
			Log.v("dltrace", "--------readInputStream file=" + file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			setState(STATE_FAILED);
			return;
		}

		// The count starts at the resume offset so it can be compared directly with totalLength.
		downloadedBytes = 0;
		downloadedBytes += alreadydownsize;

		try {
			file.seek(alreadydownsize);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			// Ownership and state are checked before each read. Setting any other state, such as
			// paused, stops the loop after at most the chunk in progress.
			for (; isCurrentThread(currentThreadId)
					&& (getState() == STATE_DOWNLOADING)
					&& ((read = inputStream.read(buffer)) != -1);) {
				file.write(buffer, 0, read);
				downloadedBytes += read;
				addFlags(FLAG_ALLFLAG);
			}
		} catch (IOException e) {
			DownloadUtils.logError("inputStream.read:" + e.toString());
		} finally {
			try {
				file.close();
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (isCurrentThread(currentThreadId)) {
			// The task finishes only when the byte count exactly matches the expected total. A
			// short stream marks it failed unless it was paused.
			if (downloadedBytes == getTotalLength()) {
				setState(STATE_FINISHED);
				setFinished(true);
			} else {
				if (getState() != STATE_PAUSED) {
					setState(STATE_FAILED);
				}
			}
		}
	}
	
	
	public void setUrl(String url) {
		this.url = url;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	/**
	 * Creates the thread whose id runDownload records, so it must run before any download work.
	 */
	public void start() {
		setState(STATE_CONNECTING);		
		thread = new Thread(new DownloadRunner(this));
		thread.start();
	}

	public int getDownloadedBytes() {
		return downloadedBytes;
	}

	public int getState() {
		return state;
	}

	public String getUrl() {
		return url;
	}

	public long getTotalLength() {
		return totalLength;
	}

}
