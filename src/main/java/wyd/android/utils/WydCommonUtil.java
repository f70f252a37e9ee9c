/*
 * Collects device and app details for a game client and offers small Android helpers built on
 * static state. init must run first: it stores the activity and context, reads app info and
 * creates the handler. It then builds two 40-character device IDs, the newer one from the
 * telephony device ID and a MAC address that is saved to a file under the app's files directory.
 * The other methods read these static fields, so they rely on init having run, and ASynBrowUrl and
 * the handler share message code 11.
 */
package wyd.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.http.util.EncodingUtils;

public class WydCommonUtil {

    public static Activity ac=null;
    public static Context ctx=null;
    public static Handler mainHandler = null;
    /**
     * The IDs, MAC, path and app info start as empty strings and are filled by init; the two ID
     * getters still guard against null.
     */
    static String m_strDeviceIDOld = new String();
    static String m_strDeviceID = new String();
    static String m_strMacAddr = new String();
    static String m_strWriteablePath = new String();
    static String m_strAppLabel = new String();
    static String m_strVersion = new String();
    static String m_strPackName = new String();
    
    public static String getUUID()
    {
    	return m_strDeviceID != null ? m_strDeviceID : "";
    }
    
    public static String GetOldUDID()
    {
    	return m_strDeviceIDOld != null ? m_strDeviceIDOld : "";
    }
    
    /**
     * Returns the MAC text as set by init, which may come from the saved file or be the telephony
     * device ID rather than a live MAC.
     */
    public static Object getMacAddr()
    {
    	return m_strMacAddr;
    }
    
    public static void init(Context context, Activity activity) throws InterruptedException
    {
    	String macFile = "/document/gamedata.arc";
		WydCommonUtil.ac= activity;
		WydCommonUtil.ctx = context;
		// ac must already be non-null here, and the package name is taken from its application.
		m_strPackName = ac.getApplication().getPackageName();
    	try {
			// The version name is only logged here; initAppInfo is what stores it.
			String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		    Log.d("appversion", version);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}
		initAppInfo();
        // Created without a Looper argument, so it is bound to the thread calling init, which must
        // have a Looper. Code 11 opens msg.obj as a URL, and every other code shows msg.obj as a
        // short toast, so obj must be a String.
        mainHandler = new Handler(){
    		public void handleMessage(Message msg) {
            	switch(msg.what){
            	case 11:
					BrowUrl((String) msg.obj);
					break;
                default:
        			Toast.makeText(ac, (String) msg.obj, Toast.LENGTH_SHORT).show();
                }

            }
		};
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String strDevice = tm.getDeviceId();
        String strSoftwareVer = tm.getDeviceSoftwareVersion();
        String strMac = null;

        // The old ID is the device ID and software version repeated three times, then padded or
        // cut to exactly 40 chars; e.g. a 15-char device ID with a 2-char version gives 51 chars,
        // cut to the first 40. A null part adds the text "null".
        m_strDeviceIDOld = strDevice + strSoftwareVer + strDevice + strSoftwareVer + strDevice
                + strSoftwareVer;
        while (m_strDeviceIDOld.length() < 40) {
        	m_strDeviceIDOld += strDevice + strSoftwareVer;
        }
        if (m_strDeviceIDOld.length() > 40) {
        	m_strDeviceIDOld = m_strDeviceIDOld.substring(0, 40);
        }               

        WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        
        int i = 0;
        // Retries the service lookup up to six more times while it returns null.
        for (i = 0; i < 6 && wm == null; i++) {
        	wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        }
 
		int wifiState = wm.getWifiState();
		// When wifi is disabling, it is switched on to read the MAC, polled through up to ten
		// one-second sleeps while still enabling, and switched off again below; this blocks the
		// calling thread.
		if (wifiState == WifiManager.WIFI_STATE_DISABLING) {
			wm.setWifiEnabled(true);
			for ( i = 0; i < 10 && wm.getWifiState() == WifiManager.WIFI_STATE_ENABLING; i++) {
				Thread.sleep(1000);
			}
        }
		WifiInfo wi = null;
		if (wm != null)
			wi = wm.getConnectionInfo();
		// Up to six more attempts to get connection info.
		for ( i = 0; i < 6 && wi == null; i++)
		{
			wi = null;
			if (wm != null)
				wi = wm.getConnectionInfo();
		}
		if (wi != null)
		{
			strMac = wi.getMacAddress();
		}
		if (wifiState == WifiManager.WIFI_STATE_DISABLING) {
			wm.setWifiEnabled(false);
		}		
		
		m_strMacAddr = strMac;
		
		// Must come before the file step: it sets m_strWriteablePath and creates the document
		// folder.
		initWriteablePath();
		try
		{
			macFile = m_strWriteablePath+macFile;
			File filemac= new File(macFile);
    		// An existing file wins over the live MAC, so later runs reuse the first stored value;
    		// available() is taken as the whole file length and one read fills the buffer.
    		if (filemac.exists()){
				FileInputStream fin = new FileInputStream(macFile);
				int length = fin.available();   
				byte [] buffer = new byte[length];   
				fin.read(buffer);
				strMac = EncodingUtils.getString(buffer, "UTF-8"); 
				fin.close(); 
    		}
    		else if (strMac != null && !strMac.equals(""))
        	{
				// No file yet and a MAC was read: it is stored, and if that write fails it is
				// retried at a fixed absolute path, with a second failure going to the outer
				// catch.
				FileOutputStream fout = null;
				try {
					fout = new FileOutputStream(macFile);
					byte [] bytes = strMac.getBytes("UTF-8");
					fout.write(bytes); 
					fout.close();
				} catch (Exception e) {
					e.getLocalizedMessage();
					e.printStackTrace();
					macFile = "/data/document/gamedata.arc";
					fout = new FileOutputStream(macFile);
					byte [] bytes = strMac.getBytes("UTF-8");
					fout.write(bytes); 
					fout.close();
				} 					
        	}
        	else
        	{
        		// No file and no MAC: the telephony device ID is used and saved in its place.
        		strMac = strDevice;
	        	FileOutputStream fout = new FileOutputStream(macFile);
				byte [] bytes = strMac.getBytes("UTF-8");
				fout.write(bytes); 
				fout.close();
        	}
		}   
		catch(Exception e)
		{
			// Any file error is only printed; strMac keeps whatever value it held when the error
			// occurred.
			e.printStackTrace();   
		}
		m_strMacAddr = strMac;        
        
        // The new ID follows the same 40-char rule as the old one, but mixes the device ID with
        // the MAC or the stored file text.
        m_strDeviceID = strDevice + strMac + strDevice + strMac + strDevice
                + strMac;
        while (m_strDeviceID.length() < 40) {
        	m_strDeviceID += strDevice + strMac;
        }        	
        if (m_strDeviceID.length() > 40) {
        	m_strDeviceID = m_strDeviceID.substring(0, 40);
        }       

 
    }

    /**
     * Posts the URL with code 11 so BrowUrl runs on the handler's thread; needs init to have
     * created mainHandler.
     */
    public static void ASynBrowUrl(String url)
    {
    	Message msg;
    	msg = Message.obtain();
    	Log.e("JF", "ASynBrowUrl");
        msg = Message.obtain();
        msg.what = 11;
        msg.obj = url;
        
        mainHandler.sendMessage(msg);
    }
    
    
    /**
     * Starts an ACTION_VIEW intent from the stored activity on the caller's thread; startActivity
     * throws if no app handles the URI.
     */
    public static void BrowUrl(String url)
    {
    	Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri contentUrl = Uri.parse(url);
		intent.setData(contentUrl);
		ac.startActivity(intent);
    }
    
    /**
     * Builds a query-string fragment in which name and localizedModel stay empty, e.g.
     * "&name=&model=X&localizedModel=&systemName=Android&systemVersion=4.4&width=720&height=1280".
     */
    static Object getDevice()
    {
 	 	//获取手机型号 
 	 	String strDevice = "";
        String model = android.os.Build.MODEL; 
        String osVersion = android.os.Build.VERSION.RELEASE; 
    
        WindowManager windowManager = (WindowManager)ac.getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        
       
        strDevice += "&name="; // 名称
        strDevice += "&model=" + model; // 模式
        strDevice += "&localizedModel="; // 国际化模式
        
        strDevice += "&systemName=Android"; // 系统名称
        strDevice += "&systemVersion=" + osVersion; // 系统版本
        strDevice += "&width=";
        strDevice += width;
        strDevice += "&height=" + height;
        
		return strDevice;
   }
    

    
    /**
     * Returns the app's private files directory path as a String typed as Object;
     * initWriteablePath casts it back.
     */
    public static Object GetWriteablePath()
    {
    	String writeablePath = "";
	   		File writeableFile = ctx.getFilesDir();
	   	    writeablePath = writeableFile.getPath();
	   	    Log.d("writeablePath", writeablePath);
    	return writeablePath;
    }

    /**
     * 检测是否有SD卡
     * @return true/false
     */
    public static boolean IsExistSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns a File when storage is mounted and an empty String otherwise, so callers must check
     * the type.
     */
    public static Object GetExternalFilesRootDir() {
        return IsExistSDCard() ? Environment.getExternalStorageDirectory() : "";
    }

    public static Object GetExternalFilesDir()
    {
        if(!IsExistSDCard()) return "";
        
        String writeablePath = "";
        // An empty name gives the root of the app's external files area; null means it is
        // unavailable and yields an empty string.
        File writeableFile = ctx.getExternalFilesDir("");
        if(writeableFile == null) return "";
        
        writeablePath = writeableFile.getPath();
        Log.d("writeablePath", writeablePath);
        
        return writeablePath;
    }
    public static void initWriteablePath()
    {
    	m_strWriteablePath = (String)GetWriteablePath();
    	File documentDir= new File(m_strWriteablePath+"/document");
    	Log.d("initWriteablePath", documentDir.getPath());
    	// Creates the folder that holds the gamedata.arc file used by init.
    	if (!documentDir.exists()){
    		documentDir.mkdirs();
    	}
    }
    
    /**
     * Reads the label and version of the running app.
     */
    private static void initAppInfo()
    {
    	// Needs ac set by init; a lookup failure leaves any field not yet set as an empty string.
    	String strPkgName = ac.getPackageName();
    	try {
    		
    		PackageManager pm = ac.getPackageManager();
    		PackageInfo pinfo = pm.getPackageInfo(strPkgName, PackageManager.GET_CONFIGURATIONS);
			m_strVersion = pinfo.versionName;
			ApplicationInfo appInfo = pm.getApplicationInfo(strPkgName, PackageManager.GET_ACTIVITIES);
            m_strAppLabel = pm.getApplicationLabel(appInfo).toString();
		} catch (PackageManager.NameNotFoundException e) {
			
		}
    }
    static Object getAppLabel()
    {
 	 	return m_strAppLabel;
    }
    
    static Object getAppVersion()
    {
 	 	return m_strVersion;
    }

    static Object getPackName()
    {
 	 	return m_strPackName;
    }

    /**
     * File.delete only removes a file or an empty directory.
     */
    public static void deleteFile(String path)
    {
        File file = new File(path);
        file.delete();
    }

    /**
     * 获得sd卡剩余容量，即可用大小
     *
     * @return 剩余容量(MB)
     */
    public static long getFreeDiskSpace() {
        String status = Environment.getExternalStorageState();
        long freeSpace = 0;

        if (status.equals(Environment.MEDIA_MOUNTED)) {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                // The result is in whole megabytes: e.g. 262144 free blocks of 4096 bytes give
                // 1073741824 bytes, divided by 1024 twice, which is 1024 MB; unmounted storage
                // returns 0.
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                freeSpace = availableBlocks * blockSize/1024/1024;
        }
        return (freeSpace);
    }	


	static void ExitGame(){
		// Ends the whole process with status 0 without finishing activities.
		System.exit(0); 
	}


}
