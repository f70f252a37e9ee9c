/*
 * Connects the native game to LocationAndroid for coordinates and address lookups. setActivity
 * must run first: it stores the activity and registers a Handler that turns location updates into
 * JSON. getCoordinate and getlocation query LocationAndroid on the UI thread. Every result goes
 * through callbackOnGLThread, which posts a WZCallbackRunnable onto the Cocos2d-x GL thread to
 * call native onDidFinish or onDidFinishWithMessage. getCurrentCoordinate instead answers at once
 * with a JSON string.
 */
package wyd.android.ui;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

import wyd.android.location.LocationAndroid;

public class WZLocation 
{
	private static final int RESULT_FALSE = 0;
	private static final int RESULT_TRUE = 1;
	
	private static final String TAG = "WZLocation";
	private static final void printLog(String strContent){
		// Empty strings are not logged.
		if(strContent.length() > 0){
			Log.i(TAG, strContent);
		}
    }
	private static Activity m_activity = null;
    private static Handler m_handler = null;

	/**
	 * Carries one result to the GL thread. A null or empty message selects onDidFinish, and
	 * anything else selects onDidFinishWithMessage.
	 */
	private static class WZCallbackRunnable implements Runnable {
		private int m_result;
		private String m_message;
		
		public WZCallbackRunnable(int result, String msg) {
			m_result = result;
			m_message = msg;
		}
		
		@Override
		public void run() {
			if (m_message != null && m_message.length() > 0) {
				onDidFinishWithMessage(m_result, m_message);
			} else {
				onDidFinish(m_result);
			}
		}
	}
	
	public static void setActivity(Activity activity)
	{
		m_activity = activity;
		LocationAndroid.setActivity(m_activity);
		// Only location updates are handled, and their obj must be a Location. The JSON looks
		// like {"Longitude":116.4,"Latitude":39.9}.
		m_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case LocationAndroid.MSGTYPE_LOCATIONUPDATE:
					Location loc = (Location) msg.obj;
					String strJson = "{\"Longitude\":" + loc.getLongitude() + "," + "\"Latitude\":"+ loc.getLatitude() + "}";
					printLog("strJson: " + strJson);
					callbackOnGLThread(RESULT_TRUE, strJson);
					break;
				default:
					break;
				}
			}
		};		
		LocationAndroid.getInstance().registerHandler(m_handler);
	}
	
	public static void getCoordinate()
	{
		m_activity.runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
			    double[] dLoc = new double[3];
			    // dLoc is read afterwards as longitude, latitude and altitude at indexes 0, 1 and
			    // 2.
			    String strLocation = LocationAndroid.getInstance().getCoordinate(dLoc);
		        // "" and "disable" are the failure results, called back as RESULT_FALSE; a coordinate
		        // is called back as RESULT_TRUE.
		        if(strLocation.equals("")){
		            String strJson = "{\"Longitude\":" + 0 + "," + "\"Latitude\":"+ 0 + "}";
		            printLog("strJson: " + strJson);
		            // The empty result still sends a message, so native code gets
		            // onDidFinishWithMessage with zero coordinates. "disable" sends an empty
		            // message instead and so reaches onDidFinish.
		            callbackOnGLThread(RESULT_FALSE, strJson);
		        }else if(strLocation.equals("disable")){
		        	printLog("- -");
		        	callbackOnGLThread(RESULT_FALSE, "");
		        }else{
		            printLog("^ ^ " + strLocation + " Longitude " + dLoc[0] + " Latitude "+ dLoc[1] + " altitude" + dLoc[2]);
		            String strJson = "{\"Longitude\":" + dLoc[0] + "," + "\"Latitude\":"+ dLoc[1] + "}";
		            printLog("strJson: " + strJson);
		            callbackOnGLThread(RESULT_TRUE, strJson);
		        }
			}
		});			
		
	}

	public static String getCurrentCoordinate()
	{
	    double[] dLoc = new double[3];
	    String strLocation = LocationAndroid.getInstance().getCoordinate(dLoc);
        // Every failure, including "", "disable" or a JSON exception, yields {"result":"false"}.
        // Success gives result "true" plus Longitude and Latitude. In both cases result is a JSON
        // string, not a boolean.
        String strJson = "{\"result\":\"false\"}";
        if(strLocation.equals("")){
            strJson = "{\"result\":\"false\"}";
        }else if(strLocation.equals("disable")){
        	strJson = "{\"result\":\"false\"}";
        }else{
        	strJson = "{\"result\":\"false\"}";
			try {
				JSONObject obj = new JSONObject();
				obj.put("result","true");
				obj.put("Longitude",dLoc[0]);
				obj.put("Latitude",dLoc[1]);
				strJson = obj.toString();
			}catch (Exception e){
        	}
        }
        return strJson;
	}		
	
	public static void getlocation(final double dLongitude, final double dLatitude)
	{
		m_activity.runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				// The query puts latitude first, the reverse of the parameter order:
				// getlocation(116.4, 39.9) looks up "39.9,116.4".
				String strLatLng = String.valueOf(dLatitude)+ "," + String.valueOf(dLongitude);
				String strAddress = LocationAndroid.getInstance().getAddress(strLatLng);
				// An empty address is treated as a lookup failure and reported with a network
				// hint.
				if(strAddress.equals(""))
				{
					callbackOnGLThread(RESULT_FALSE, "Please check network state");
				}else{
					printLog("strAddress: " + strAddress);
					callbackOnGLThread(RESULT_TRUE, strAddress);
				}
			}
		});
	}
	
	public static void stopLocation(){

		LocationAndroid.getInstance().stopListener();
	
	}
	
	public static boolean isRunning(){
		
		return LocationAndroid.getInstance().isRunning();
	
	}	
	
	/**
	 * These native entry points are reached only through WZCallbackRunnable, so they are always
	 * called on the GL thread.
	 */
	private native static void onDidFinish(int result);
	private native static void onDidFinishWithMessage(int result, String message);
	
	private static void callbackOnGLThread(int result, String msg) {
		// If the activity is null or is not a Cocos2dxActivity, the result is dropped and native
		// code receives no callback.
		if (m_activity != null && (m_activity instanceof Cocos2dxActivity)) {
			Cocos2dxActivity activity = (Cocos2dxActivity)m_activity;
			activity.runOnGLThread(new WZCallbackRunnable(result, msg));
		}
	}
}
