/*
 * Schedules local notifications through XGPushManager. init stores the context, and localPush only
 * stores a JSON list. setAccount registers the device for an account, and its success callback
 * calls localPush2 with the stored list. The list must be stored and the context set before
 * registration succeeds, because localPush2 reads both then.
 */
package com.privelix.Xinge;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class xingePort {
	
	public static xingePort instance = null; 

	private Object m_callBackObject = null;
	
	public Context m_context = null;
	
	private boolean debug = true;

	/**
	 * JSON array text kept until registration succeeds; "" until localPush is called.
	 */
	private String pendingLocalPush = "";
	
	public static xingePort getInstance(){
		if(instance == null){
			instance = new xingePort();
		}
		return instance;
	}
	
	public void setcallBackObj(Object callBackObject){
		this.m_callBackObject = callBackObject;
	}
	
	private String getJsonString(JSONObject object,String key){
		if(object.has(key)){
			try {
				return object.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	
	private void showLog(String msg){
		if(debug){
			Log.v("SDKLOG", msg);
		}
	};
	
	/**
	 * info is ignored; only the context is kept for later XGPushManager calls.
	 */
	public void init(String info,Context activity){
		
		this.m_context = activity;
		
	}
	
	private AsynXinge getcallBackObj(){
		return (AsynXinge)m_callBackObject;
	}

	public void onlogin(String info){
		
	}
	
	private void onPaysuccess(String info){
		
	}
	
	public void others(String info){
	}
	
	public void localPush(String info){
		this.pendingLocalPush = info;
	}
	
	/**
	 * Clears existing local notifications first, so each call replaces the scheduled set rather
	 * than adding to it. Each entry is {"date":"yyyyMMddHHmm","msg":...,"action":...}. With no
	 * stored list, parsing "" throws and is caught after the clear, leaving nothing scheduled.
	 */
	public void localPush2(String pushList){
		XGPushManager.clearLocalNotifications(m_context);
		try {
			JSONArray msgArray = new JSONArray(pushList);
			for(int i = 0;i<msgArray.length();i++){
				JSONObject entry = msgArray.getJSONObject(i);
				String date = getJsonString(entry,"date");
				String msg = getJsonString(entry,"msg");
				String action = getJsonString(entry,"action");

				Date now = new Date();
				SimpleDateFormat format =new SimpleDateFormat("yyyyMMddHHmm");
				format.format(now);
				Date recordDate = null;
				try {
					// A date that fails to parse leaves recordDate null, so that entry is skipped.
					recordDate = format.parse(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Only future times are scheduled; past ones are dropped. The twelve-character
				// date splits into day (first eight), hour (next two) and minute (last two).
				if(recordDate != null && recordDate.after(now)){
					String dateDay = date.substring(0,8);
					String dateHour = date.substring(8,10);
					String dateMin = date.substring(10,12);
					
					// action becomes the notification title and msg its content; the full date
					// string travels as custom content.
					addLocalMessage(1,action,msg,dateDay, dateHour,dateMin,date);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds one local message of the given type, attaches pushTime under custom content, and
	 * hands it to XGPushManager with the stored context.
	 */
	private  void addLocalMessage(int type,String title,String content,String date,String hour,String min,String pushTime) {
        XGLocalMessage localMessage = new XGLocalMessage();
        localMessage.setType(type);
        localMessage.setTitle(title);
        HashMap<String,Object> map = new HashMap<String,Object>();
        map.put("pushTime", pushTime);
        localMessage.setCustomContent(map);
        localMessage.setContent(content);
        
        if(date != "0"){
        	localMessage.setDate(date);
        }
        localMessage.setHour(hour);
        localMessage.setMin(min);

        XGPushManager.addLocalNotification(m_context, localMessage);
       
    }
	
	public void setAccount(String account){
		Log.v("SDKLOG","sssss");
		
		// On success the stored list is scheduled; on failure only the error code and message are
		// logged.
		XGPushManager.registerPush(m_context,account,new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.v("SDKLOG", "注册成功");
				localPush2(pendingLocalPush);
			}
 
			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.v("SDKLOG", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
			}
		});
	}
	
}
