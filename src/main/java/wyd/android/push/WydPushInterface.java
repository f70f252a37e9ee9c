package wyd.android.push;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import wyd.android.push.model.CommonDefine;

/**
 * Process-wide singleton. init must run before startService, stopService or getActivity are used,
 * because all three read fields that stay null until then.
 */
public class WydPushInterface
{
	/** Tag for log output */
	private static final String TAG = "WydPushInterface";

	private Activity activity = null;

	private Intent intent = null;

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

	/**
	 * Constructor
	 */
	private WydPushInterface()
	{
		// empty
	}

	public Activity getActivity()
	{
		return this.activity;
	}

	/**
	 * Initialize values
	 * 
	 * @param activity
	 *            activity
	 */
	public void init(Activity activity, String strFilePath)
	{
		// Only the first call takes effect. Later calls keep the first activity and the first file
		// path, even if they pass different ones.
		if (this.activity == null) {
			printLog(activity.getApplication().toString());
			printLog(activity.getApplicationContext().toString());
			printLog(activity.toString());
			this.activity = activity;

			// prepare the intent used to start the service
			if (this.intent == null) {
				// The intent is built once and reused, so stopService targets the same action that
				// startService used.
				this.intent = new Intent(CommonDefine.ACTION_BACKGROUNDSERVICE_NAME);
				this.intent.putExtra("FILEPATH", strFilePath);
				// a service intent must name its package
				this.intent.setPackage(activity.getPackageName());
			}
			printLog(this.intent.toString());
		}
	}

	private static final WydPushInterface instance = new WydPushInterface();

	/**
	 * Get instance
	 * 
	 * @return instance
	 */
	public static WydPushInterface getInstance()
	{
		return instance;
	}

	/**
	 * Start service
	 * 
	 * @return flag of operation result
	 */
	public boolean startService()
	{
		printLog("Start Service");
		boolean bResult = false;
		// A null return from startService means no matching service was found, so this reports
		// false.
		if (this.activity.startService(this.intent) != null) {
			bResult = true;
		}
		return bResult;
	}

	/**
	 * Stop service
	 * 
	 * @return flag of operation result
	 */
	public boolean stopService()
	{
		printLog("Stop Service");
		return this.activity.stopService(this.intent);
	}
}
