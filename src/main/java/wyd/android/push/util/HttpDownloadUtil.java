/*
 * Downloads one URL on its own thread into a fixed-name file inside the given directory, and posts
 * progress to the Handler set through registerHandler. run loops over attempts: each pass sends
 * START, makes a new client and issues a GET. The loop ends when a body has been written, when any
 * exception is thrown, or at the top of a pass once 15 seconds have passed since run began.
 * Progress goes out as the FILESIZE and DOWNLOADSIZE messages, and a final STOP message carries
 * the bytes written and whether they matched the Content-Length.
 */
package wyd.android.push.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.channels.FileLock;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import wyd.android.push.model.CommonDefine;

/**
 * Downloads strUrl into WydNotice.xml on its own thread, reporting progress to a registered
 * Handler; message types are CommonDefine.MSGTYPE_HTTPDOWNLOAD_*: attempt start, file size, bytes
 * so far, finished.
 */
public class HttpDownloadUtil extends Thread {
	private static final String TAG = "HttpDownloadUtil";

	private static final void printLog(String strContent) {
		if (strContent.length() > 0) {
			Log.i(TAG, strContent);
		}
	}

	private HttpClient httpClient;
	private File file;
	/**
	 * While this is null, sendMsg drops every message, so progress sent before registerHandler is
	 * lost.
	 */
	private Handler msgHandler = null;
	/**
	 * Running total of bytes written, reported in DOWNLOADSIZE and STOP and compared with
	 * iFileSize to set isComplete.
	 */
	private int iDownloadSize = 0;
	private int iFileSize = 0;
	private String strUrl = "";
	/**
	 * Ends both the attempt loop and the read loop; only run sets it in the code shown.
	 */
	private boolean isStop = false;
	private boolean isComplete = false;
	/**
	 * One MiB read buffer, allocated anew on each attempt that gets a body.
	 */
	private static final int BUFSIZE = 1024 * 1024;

	public HttpDownloadUtil(File file, String strUrl) {
		printLog("FilePath: " + file.getPath());
		// The argument is treated as a directory, and the whole path is created if needed; the
		// output file is a child of it.
		if(!file.exists()){
			file.mkdirs();
		}
		this.file = new File(file, CommonDefine.NOTICEFILE);
		this.strUrl = strUrl;

		this.iFileSize = 0;
		this.iDownloadSize = 0;
	}

	public void registerHandler(Handler handler) {
		this.msgHandler = handler;
	}

	/**
	 * Nothing is sent until registerHandler has been called. Every known type carries "size"; only
	 * STOP also carries "complete".
	 */
	private void sendMsg(int iType, int iValue) {
		if (null != this.msgHandler) {
			Message msg = new Message();
			msg.what = iType;

			switch (msg.what) {
			case CommonDefine.MSGTYPE_HTTPDOWNLOAD_START:
				msg.getData().putInt(CommonDefine.MSGKEY_SIZE, iValue);
				break;
			case CommonDefine.MSGTYPE_HTTPDOWNLOAD_FILESIZE:
				msg.getData().putInt(CommonDefine.MSGKEY_SIZE, iValue);
				break;
			case CommonDefine.MSGTYPE_HTTPDOWNLOAD_DOWNLOADSIZE:
				msg.getData().putInt(CommonDefine.MSGKEY_SIZE, iValue);
				break;
			case CommonDefine.MSGTYPE_HTTPDOWNLOAD_STOP:
				msg.getData().putInt(CommonDefine.MSGKEY_SIZE, iValue);
				msg.getData().putBoolean(CommonDefine.MSGKEY_COMPLETE, this.isComplete);
				break;
			default:
				break;
			}
			this.msgHandler.sendMessage(msg);
		}
	}

	public void run() {
		this.isStop = false;
		this.isComplete = false;

		long timeStart = System.currentTimeMillis();
		while (!this.isStop) {
			long timeNow = System.currentTimeMillis();
			long timeUsed = timeNow - timeStart;
			// The 15 s budget is measured from the start of run and is checked only here, so a
			// transfer already in progress is not cut short.
			if (timeUsed > 1000 * 15) {
				this.isStop = true;
				continue;
			}
			try {
				sendMsg(CommonDefine.MSGTYPE_HTTPDOWNLOAD_START, 0);
				this.httpClient = new DefaultHttpClient();

				printLog("URL: " + this.strUrl);
				// An empty URL waits 3.5 s and tries again; with the 15 s budget, passes start at
				// about 0, 3.5, 7, 10.5 and 14 s, and the pass at 17.5 s ends the loop.
				if (this.strUrl.length() <= 0) {
					sleep(1000 * 3 + 500);
					continue;
				}
				long timeBeg = System.currentTimeMillis();

				HttpGet httpGet = new HttpGet(this.strUrl);
				HttpResponse httpResp = this.httpClient.execute(httpGet);
				int iStatus = httpResp.getStatusLine().getStatusCode();
				printLog("HttpResponseStatus: " + iStatus);

				// Any other status leaves isStop false, so the request is repeated straight away
				// until the time limit.
				if (HttpStatus.SC_OK == iStatus || HttpStatus.SC_PARTIAL_CONTENT == iStatus) {
					long timeBeginDL = System.currentTimeMillis();
					long timePing = timeBeginDL - timeBeg;
					printLog("Ping TimeUsed: " + timePing);

					HttpEntity entity = httpResp.getEntity();
					if (entity != null) {
						this.iFileSize = (int) entity.getContentLength();
						// A missing or unknown Content-Length (-1) ends the run through the
						// catch below, which reports the download as incomplete.
						if (this.iFileSize <= 0) {
							throw new RuntimeException("Unkown file size");
						}
						sendMsg(CommonDefine.MSGTYPE_HTTPDOWNLOAD_FILESIZE, this.iFileSize);

						InputStream inputStream = entity.getContent();
						byte[] buffer = new byte[BUFSIZE];

						int iOffset = 0;
						printLog("Start download from position: "
								+ this.iDownloadSize);

						// The stream is opened without append, so each attempt writes the file
						// from byte 0.
						FileOutputStream fileOutputStream = new FileOutputStream(
								this.file);
						// tryLock returns null when another process holds an overlapping lock; the
						// download goes ahead either way.
						FileLock fileLock = fileOutputStream.getChannel()
								.tryLock();
						if (null == fileLock) {
							printLog("The file was locked");
						} else {
							printLog("Locking the file");
							printLog("FileLock is Valid: " + fileLock.isValid());
						}
						while ((-1 != (iOffset = inputStream.read(buffer, 0,
								BUFSIZE))) && !this.isStop) {
							fileOutputStream.write(buffer, 0, iOffset);
							// Totals add up across reads: for a 2,500,000-byte body read as
							// 1,048,576 + 1,048,576 + 402,848 bytes, DOWNLOADSIZE reports
							// 1,048,576, then 2,097,152, then 2,500,000.
							this.iDownloadSize += iOffset;
							sendMsg(CommonDefine.MSGTYPE_HTTPDOWNLOAD_DOWNLOADSIZE, this.iDownloadSize);
						}
						printLog("Download Finish: " + this.iDownloadSize + "/"
								+ this.iFileSize);
						// Complete only on an exact match; a stop or a short stream leaves
						// isComplete false.
						if (this.iDownloadSize != this.iFileSize){
							printLog("Download fail");
						}
						else{
							this.isComplete = true;
						}

						long timeEnd = System.currentTimeMillis();
						long timeUsedDL = timeEnd - timeBeginDL;
						printLog("Download TimeUsed: " + timeUsedDL);
						// Float arithmetic, so 2,048,000 bytes in 2000 ms logs 2000 / 2 = 1000
						// KByte/s, and a zero duration logs Infinity rather than throwing.
						printLog("Download Speed: " + this.iDownloadSize / 1024f
								/ (timeUsedDL / 1000f) + " KByte/s");

						if (null != fileLock) {
							fileLock.release();
						}
						fileOutputStream.close();
						inputStream.close();
						// One body per run: setting this ends the outer loop.
						this.isStop = true;
					}

					if (entity != null) {
						entity.consumeContent();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception ends the loop; the final STOP message reports it as incomplete.
				this.isStop = true;
			} finally {
				// Runs on every path out of a pass, including the continue after the empty-URL
				// sleep.
				this.httpClient.getConnectionManager().shutdown();
			}
		}

		// Reached when the loop ends: by timeout, after a download or after an error.
		sendMsg(CommonDefine.MSGTYPE_HTTPDOWNLOAD_STOP, this.iDownloadSize);
	}
}
