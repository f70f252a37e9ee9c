package wyd.android.push.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.List;

import wyd.android.push.WydPushInterface;
import wyd.android.push.model.CommonDefine;
import wyd.android.push.model.Filter;
import wyd.android.push.model.Notice;
import wyd.android.push.model.WydNotify;
import wyd.android.push.util.DataBaseUtil;
import wyd.android.push.util.DateTimeUtil;
import wyd.android.push.util.HttpDownloadUtil;
import wyd.android.push.util.MobileInfoUtil;
import wyd.android.push.util.NotificationUtil;
import wyd.android.push.util.NotifyParserUtil;

/**
 * Each cycle broadcasts a status message, downloads the notice file, parses it and then posts due
 * notifications. The thread sleeps about 53 seconds per cycle, plus any per-notice waits in
 * Notify.
 */
public class BackGroundService extends Service
{

	/** Tag for log output */
	private static final String TAG = "BackGroundService";

	/** File path of notice configuration */
	private static String strFilePath = "";

	/**
	 * These flags are written by the handler on the main thread and polled by the background
	 * thread. They are not volatile, so a change may not be seen promptly.
	 */
	private static boolean isDownloading = false;

	private static boolean isDownloadComplete = false;

	private Handler handler = null;

	/**
	 * Print log
	 * 
	 * @param strContent:
	 *            log information
	 */
	private static final void printLog(String strContent)
	{
		if (strContent.length() > 0) {
			Log.i(TAG, strContent);
		}
	}

	private int getIntValue(String strValue)
	{
		// Throws NumberFormatException on non-digit input. The date and time strings passed here
		// are plain digits, such as "20240105" or "093000".
		return Integer.parseInt(strValue);
	}

	private static BackGroundThread threadBackGround = null;

	/**
	 * The loop flag is shared by every thread instance. onDestroy clears it, and the thread exits
	 * only after it finishes its current cycle.
	 */
	private static boolean bRun = false;

	class BackGroundThread extends Thread
	{
		public void run()
		{
			super.run();
			try {
				printLog("Thread -> run");
				while (bRun) {
					printLog("BackGroundThread is running");
					// send message
					SendMsg();
					// download file from server
					DownloadFile();
					sleep(1000);
					// parse task of file
					ParseFile();
					sleep(1000);
					// notify
					Notify();
					// 1 s after download, 1 s after parse, and 51 s here give about 53 s per cycle
					// when nothing else blocks.
					sleep(51000);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			printLog("BackGroundThread is exiting");
		}
	}

	/**
	 * Send message
	 */
	private void SendMsg()
	{
		Intent intent = new Intent();
		intent.setAction(CommonDefine.ACTION_BACKGROUNDSERVICE_MSG);
		intent.putExtra("ID", 5);
		intent.putExtra("MSG", new String("BackGroundService is running"));
		sendBroadcast(intent);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		printLog("onBind");
		return null;
	}

	@Override
	public void onCreate()
	{
		printLog("onCreate");
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		printLog("onDestroy");
		super.onDestroy();
		bRun = false;
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		printLog("onStart");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		printLog("onStartCommand");

		// A sticky restart after the process was killed passes no intent; the game's next
		// startService, with its file path, starts the cycle.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}

		// get the file path contained the configuration
		strFilePath = intent.getStringExtra("FILEPATH");

		// initializing handler
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what) {
				case CommonDefine.MSGTYPE_HTTPDOWNLOAD_START:
					printLog("MSGTYPE_HTTPDOWNLOAD_START");
					int iStartSize = msg.getData().getInt(CommonDefine.MSGKEY_SIZE);
					isDownloading = true;
					isDownloadComplete = false;
					break;
				case CommonDefine.MSGTYPE_HTTPDOWNLOAD_FILESIZE:
					printLog("MSGTYPE_HTTPDOWNLOAD_FILESIZE");
					int iFileSize = msg.getData().getInt(CommonDefine.MSGKEY_SIZE);
					break;
				case CommonDefine.MSGTYPE_HTTPDOWNLOAD_DOWNLOADSIZE:
					printLog("MSGTYPE_HTTPDOWNLOAD_DOWNLOADSIZE");
					int iDownloadSize = msg.getData().getInt(CommonDefine.MSGKEY_SIZE);
					break;
				case CommonDefine.MSGTYPE_HTTPDOWNLOAD_STOP:
					printLog("MSGTYPE_HTTPDOWNLOAD_STOP");
					isDownloading = false;
					isDownloadComplete = msg.getData().getBoolean(CommonDefine.MSGKEY_COMPLETE);
					break;
				default:
					break;
				}
			}

		};

		// start background thread, unless one is still in its cycle; the flag keeps that one going
		// even if onDestroy cleared it
		bRun = true;
		if (threadBackGround == null || !threadBackGround.isAlive()) {
			threadBackGround = new BackGroundThread();
			threadBackGround.start();
		}

		// call super
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Get state of background thread
	 * 
	 * @return running or not
	 */
	public boolean GetThreadState()
	{
		boolean bAlive = threadBackGround.isAlive();
		if (bAlive) {
			printLog("Thread is alive");
		} else {
			printLog("Thread is dead");
		}
		return bAlive;
	}

	/**
	 * Download file from server
	 * 
	 * @return operation result
	 */
	public boolean DownloadFile()
	{
		boolean bResult = false;
		printLog("Module: DownloadFile");
		// Requires that WydPushInterface.init has already run in this process. Otherwise
		// getActivity() is null.
		Context context = WydPushInterface.getInstance().getActivity().getApplicationContext();
		// Reset so that a skipped download, when there is no network, reports false.
		isDownloadComplete = false;

		// download only when network is available
		if (MobileInfoUtil.getNetState(context)) {
			File fileTemp = getFilesDir();
			printLog("FilePath: " + fileTemp.getPath());
			HttpDownloadUtil httpDownloadUtil = new HttpDownloadUtil(fileTemp, strFilePath);
			httpDownloadUtil.registerHandler(handler);
			// Set here as well as in the handler, before the thread starts, so the wait below
			// begins even before the START message arrives and a quick STOP is not overwritten.
			isDownloading = true;
			httpDownloadUtil.start();

			// block until complete
			while (isDownloading) {
				try {
					BackGroundThread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// return downloading result
			bResult = isDownloadComplete;
		}
		return bResult;
	}

	/**
	 * Parse task file
	 */
	public void ParseFile()
	{
		printLog("Module: ParseFile");
		Context context = WydPushInterface.getInstance().getActivity().getApplicationContext();

		// configuration file path
		String strFilePath = context.getFilesDir().getAbsolutePath() + "/" + CommonDefine.NOTICEFILE;
		printLog("FilePath: " + strFilePath);

		// parser tasks
		NotifyParserUtil.getInstance().parseTask(strFilePath);
		WydNotify wydNotify = NotifyParserUtil.getInstance().getWydNotify();
		if (wydNotify != null) {
			Activity activity = WydPushInterface.getInstance().getActivity();
			DataBaseUtil dataBaseUtil = new DataBaseUtil(activity.getApplicationContext());
			// A record is inserted for every Android notice on every cycle. Repeats hit the
			// primary key, and the insert error is logged and ignored.
			List<Notice> notices = wydNotify.getNoticeList();
			int iSize = notices.size();
			for (int ii = 0; ii < iSize; ii++) {
				Notice noticeTemp = notices.get(ii);
				if (noticeTemp != null) {
					// filter system: Android, iOS, WP7 etc.
					Filter filterTemp = noticeTemp.getFilter();
					if (filterTemp != null) {
						// A notice whose filter is null is still treated as applying to Android.
						if (!filterTemp.getSystem().equalsIgnoreCase("Android")) {
							continue;
						}
					} else {
						printLog("filter is null");
					}

					// if obtain the task succeed, insert a record
					dataBaseUtil.createRecord(wydNotify.getUniqueId(), noticeTemp.getName(), noticeTemp.getTimes(),
							String.valueOf(wydNotify.getEndDate()));
				} else {
					printLog("notice " + ii + " is null");
				}
			}
		}
	}

	/**
	 * Notify UI when the task is needed
	 */
	public void Notify()
	{
		printLog("Module: Notify");
		Activity activity = WydPushInterface.getInstance().getActivity();
		WydNotify wydNotify = NotifyParserUtil.getInstance().getWydNotify();
		if (wydNotify != null) {
			// date
			String strCurDate = DateTimeUtil.getCurrentDateString();
			printLog("CurDate: " + strCurDate);
			// Current date as a yyyyMMdd integer, for example 20240105. It compares numerically
			// against the start and end dates.
			int iCurDate = getIntValue(strCurDate);
			// start date
			int iStartDate = wydNotify.getStartDate();
			// end date
			int iEndDate = wydNotify.getEndDate();
			// if the task is within its date range
			if (iCurDate >= iStartDate && iCurDate <= iEndDate) {
				DataBaseUtil dataBaseUtil = new DataBaseUtil(activity.getApplicationContext());
				// Deletes rows whose expiry date string sorts before today. This only works if the
				// stored end dates use the same yyyyMMdd digits.
				dataBaseUtil.clearExpiried(strCurDate);
				List<Notice> notices = wydNotify.getNoticeList();
				int iSize = notices.size();
				for (int ii = 0; ii < iSize; ii++) {
					Notice noticeTemp = notices.get(ii);
					if (noticeTemp != null) {
						// time
						String strCurTime = DateTimeUtil.getCurrentTimeString();
						printLog("CurTime: " + strCurTime);
						// Current time as an HHmmss integer, for example 93000 for 09:30:00.
						// Notice start and end times must use the same form.
						int iCurTime = getIntValue(strCurTime);
						// start time
						int iStartTime = noticeTemp.getStartTime();
						// end time
						int iEndTime = noticeTemp.getEndTime();
						// if arrive correct time interval
						if (iCurTime >= iStartTime && iCurTime <= iEndTime) {
							// filter system: Android, iOS, WP7 etc.
							Filter filterTemp = noticeTemp.getFilter();
							if (filterTemp != null) {
								if (!filterTemp.getSystem().equalsIgnoreCase("Android")) {
									continue;
								}
							} else {
								printLog("filter is null");
							}

							// query task state
							boolean bExecComplete = dataBaseUtil.getTaskState(wydNotify.getUniqueId(),
									noticeTemp.getName());
							printLog("ExecComplete: " + String.valueOf(bExecComplete));
							// A notice is shown again on each cycle until execTime reaches its
							// target count.
							if (!bExecComplete) {
								wyd.android.push.model.Message messageTemp = noticeTemp.getMessage();
								if (messageTemp != null) {
									// notify UI
									NotificationUtil notificationUtil = new NotificationUtil(activity);
									notificationUtil.showNotification(messageTemp.getTitle(), messageTemp.getContent(),
											activity.getApplicationInfo().icon, messageTemp.getLink());
									// update
									dataBaseUtil.updateRecord(wydNotify.getUniqueId(), noticeTemp.getName());
									// sleep
									try {
										// The argument is in milliseconds, so an interval of 5
										// gives a 300 ms pause.
										BackGroundThread.sleep(noticeTemp.getInterval() * 60);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								} else {
									printLog("message is null");
								}
							}
						} else {
							printLog("Time is not up, " + iStartTime + "-" + iEndTime);
						}
					} else {
						printLog("notice " + ii + " is null");
					}
				}
			} else {
				printLog("Task has expired, " + iStartDate + "-" + iEndDate);
			}
		}
	}
}
