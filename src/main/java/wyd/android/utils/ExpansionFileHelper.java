/*
 * Locates the app's main expansion file on external storage and checks that it is fully present.
 * The file name comes from the package's version code and name, and the file lives under the
 * storage root's Android/obb/<package> directory. setActivity must run first; until then the
 * file-name helpers return an empty string.
 */
package wyd.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Wrapper class for interacting with download and expansion files.
 */
public class ExpansionFileHelper
{
	public static final boolean LOGVV = false;
	public static final String TAG = "android_expansion";
	public static final String EXP_PATH = File.separator + "Android" + File.separator + "obb" + File.separator;
	public static Random sRandom = new Random(SystemClock.uptimeMillis());
	protected static Activity g_activity = null;
	private static final Pattern CONTENT_DISPOSITION_PATTERN = Pattern.compile("attachment;\\s*filename\\s*=\\s*\"([^\"]*)\"");

	public static void setActivity(Activity activity)
	{
		g_activity = activity;
	}

	private ExpansionFileHelper()
	{
	}

	/**
	 * A read-only mount reports a different state, so it counts as not mounted.
	 */
	public static boolean isExternalMediaMounted()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public static String getExpansionAPKFileName()
	{
		if(g_activity == null)
			return "";
		
		String fileName = "";
		
		// main is always true, so the prefix is always "main."; version code 12 and package p give
		// main.12.p.obb.
		boolean main = true;
		int code = 1;
		try
		{
		  code = g_activity.getPackageManager().getPackageInfo(g_activity.getApplication().getPackageName(), 0).versionCode;
		  fileName = (main ? "main." : "patch.") + (code ) + "." + g_activity.getPackageName() + ".obb";
			
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// A failed version lookup is logged and yields an empty name, as a missing Activity
			// does.
			Log.e(TAG, "Error get version code failed", e);
			return "";
		}
		
		return fileName;
	}
	
	public static String generateSaveFileName()
	{
		String filename = getExpansionAPKFileName();
		
		// An empty name is passed on instead of building a directory-only path.
		if(filename.equals(""))
			return "";
		
		return getSaveFilePath(g_activity) + File.separator + filename;
	}

	public static String getSaveFilePath(Context context)
	{
		File root = Environment.getExternalStorageDirectory();
		String rootPath = root.toString();
		// For package p this gives the storage root followed by /Android/obb/p.
		return rootPath + EXP_PATH + context.getPackageName();
	}

	// 当前文件确实存在
	public static boolean doesFileExist(long totalBytes, boolean deleteFileOnMismatch)
	{
		File fileForNewFile = new File(generateSaveFileName());
		if (fileForNewFile.exists())
		{
			long fileLength = fileForNewFile.length();
			// Only an exact byte count counts as complete; any other length is treated as partial
			// or corrupt.
			if (fileLength == totalBytes)
			{
				return true;
			} else
			{
				// file incomplete or corrupt
				if (deleteFileOnMismatch)
				{
					// delete the file
					fileForNewFile.delete();
				}
			}
		}
		return false;
	}
}
