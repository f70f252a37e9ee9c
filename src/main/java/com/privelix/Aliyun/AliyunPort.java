package com.privelix.Aliyun;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.CannedAccessControlList;
import com.alibaba.sdk.android.oss.model.CreateBucketRequest;
import com.alibaba.sdk.android.oss.model.CreateBucketResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton bridge to the OSS client. Every result goes back through the AsynDs callback object as
 * a JSON string whose "return" key is "success", "fail" or "progress".
 */
public class AliyunPort {
	
	public static AliyunPort instance = null; 
	
	private String path = "";
	
	private OSSClient client;
	
	protected Object m_callBackObject = null;
	 
	private String bucketName = "";
	
	private boolean deBug = true;
	
	/**
	 * Created on the first call; later calls return that same instance.
	 */
	public static AliyunPort getInstance(){
		if(instance == null){
			instance = new AliyunPort();
		}
		return instance;
	}
	
	public void setcallBackObj(Object _callBackObject){
		this.m_callBackObject = _callBackObject;
	}
	
	/**
	 * Returns "" when the key is absent or cannot be read as a string, so callers never receive
	 * null from here.
	 */
	private String getJsonString(JSONObject re,String json){
		if(re.has(json)){
			try {
				return re.getString(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	
	private void showLog(String msg){
		if(deBug){
			Log.v("SDKLOG", msg);
		}
	}
	
	/**
	 * msg must be JSON with SDKInitConfig (AppKey, AppId) and SDKOtherConfig (endPoint). If
	 * parsing fails, the values assigned so far are kept and the client is still built with them.
	 */
	public void init(Context activity,String msg){
		// The init config carries the access key, so it is not logged
		showLog("init");
		
		String AK = "YOUR_ACCESS_KEY_SECRET";
		String endpoint = "";
		String AKS = "YOUR_ACCESS_KEY_ID";
		
		try {
			JSONObject param = new JSONObject(msg);
		
			JSONObject SDKInitConfig = param.getJSONObject("SDKInitConfig");
			AK = getJsonString(SDKInitConfig,"AppKey");
			AKS = getJsonString(SDKInitConfig,"AppId");
			
			JSONObject SDKOtherConfig = param.getJSONObject("SDKOtherConfig");
			endpoint = getJsonString(SDKOtherConfig,"endPoint");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 
		// The provider takes the id first and the secret second, so AppId (AKS) goes first and
		// AppKey (AK) second.
		OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(AKS, AK);
		this.client = new OSSClient(activity, endpoint, credentialProvider, null);
    }
	
	/**
	 * msg is the bare bucket name, not JSON. It is stored for putFile and downFile, which both
	 * target this bucket, so login must run before them.
	 */
	public void login(String msg){
		showLog("login:" + msg);
		
		this.bucketName = msg;
		
		CreateBucketRequest createBucket = new CreateBucketRequest(this.bucketName);
		// The bucket is created public-read in a fixed region, whatever endpoint init was given.
		createBucket.setBucketACL(CannedAccessControlList.PublicRead);
		createBucket.setLocationConstraint("oss-cn-hangzhou");
		
		// Both outcomes are reported under the event name "createBucket".
		client.asyncCreateBucket(createBucket, new OSSCompletedCallback<CreateBucketRequest,CreateBucketResult>(){

			JSONObject jsonMessage = new JSONObject(); 
			@Override
			public void onFailure(CreateBucketRequest arg0,
					ClientException clientErr, ServiceException serviceErr) {
				try {
					
					jsonMessage.put("return","fail");
					getcallBackObj().callBack("createBucket", jsonMessage.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(CreateBucketRequest arg0,
					CreateBucketResult arg1) {
				
				try {
					
					jsonMessage.put("return","success");
					getcallBackObj().callBack("createBucket", jsonMessage.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * The cast requires setcallBackObj to have been given an AsynDs; AsynDs does this in its
	 * "init" branch.
	 */
	private AsynDs getcallBackObj(){
		AsynDs asyn = (AsynDs)m_callBackObject;
		return asyn;
	}
	
	/**
	 * msg is JSON with filePath (a local source file) and objName (the object key). Missing keys
	 * become "".
	 */
	public void putFile(String msg){
		showLog("putFile:" + msg);
		String filePath = "";
		String objName = "";
		try {
			JSONObject param = new JSONObject(msg);
			filePath = getJsonString(param,"filePath");
			objName = getJsonString(param,"objName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		PutObjectRequest put = new PutObjectRequest(this.bucketName, objName,filePath);
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest arg0, long bytecount,
					long alreadycount) {
				JSONObject jsonMessage = new JSONObject();
				try {
					
					jsonMessage.put("return", "progress");

					double s = (double) bytecount / alreadycount;
					DecimalFormat df = new DecimalFormat("0.00");
					String temp_str = df.format(s);
					jsonMessage.put("plan", temp_str);
					getcallBackObj().callBack("putFile", jsonMessage.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// Completion is reported under "putFile" with only the "return" key.
		client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

			JSONObject jsonMessage = new JSONObject(); 
			@Override
			public void onFailure(PutObjectRequest arg0, ClientException clientErr,
					ServiceException serviceErr) {
				showLog("putFile fail:");
				try {
					
					jsonMessage.put("return", "fail");
					getcallBackObj().callBack("putFile", jsonMessage.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(PutObjectRequest arg0, PutObjectResult arg1) {
				showLog("putFile success:");
				try {
					
					jsonMessage.put("return", "success");
					getcallBackObj().callBack("putFile", jsonMessage.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	/**
	 * msg is JSON with objName (the key to fetch) and filePath (the local destination). The values
	 * are copied into finals so the async callback can read them.
	 */
	public void downFile(String msg){
		String objName = "";
		String filePath = "";
		
		try {
			JSONObject param = new JSONObject(msg);
			objName = getJsonString(param,"objName");
			filePath = getJsonString(param,"filePath");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		final  String m_objName = objName;
		final  String m_filePath = filePath;
		GetObjectRequest get = new GetObjectRequest(this.bucketName, objName);
		
		client.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>(){
			@Override
			public void onSuccess(GetObjectRequest request, GetObjectResult result) {
				// Request success
		       
		        InputStream inputStream = result.getObjectContent();
		        byte[] buffer = new byte[2048];
		        int len;
		        
		        RandomAccessFile file_all = null;
					try {
						// Mode "rw" creates the file when it does not exist yet.
						file_all = new RandomAccessFile(m_filePath,"rw");
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						onFailure(request, null, null);
						return;
					}
		        
		        
		        try {
					// Cuts what an older, longer file held, then copies the object body in chunks
					// of at most 2048 bytes until the stream returns -1.
					file_all.setLength(0);
					while ((len = inputStream.read(buffer)) != -1) {
					    
					    Log.d("asyncGetObjectSample", "read length: " + len);
					    file_all.write(buffer, 0, len);
					}
					file_all.close();

			        ObjectMetadata metadata = result.getMetadata();
			        
			        String _result = "";
			        // Once the body has been written, success is decided only by whether the
			        // result carries metadata.
			        if(metadata==null){
			        	_result = "fail";
			        }else{
			        	_result = "success";
			        }
			        
			        JSONObject jsonMessage = new JSONObject();
					try {
						jsonMessage.put("return", _result);
						// objName is echoed back so the caller can match the reply to its request.
						jsonMessage.put("objName", m_objName);
						getcallBackObj().callBack("downFile", jsonMessage.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				    Log.d("asyncGetObjectSample", "download success.");
				} catch (IOException e) {
					e.printStackTrace();
					onFailure(request, null, null);
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
				// The failure reply carries no objName, unlike the success reply.
				JSONObject jsonMessage = new JSONObject();
				try {
					jsonMessage.put("return", "fail");
					getcallBackObj().callBack("downFile", jsonMessage.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			    // Request exception
			    if (clientExcepion != null) {
			        // Local exception, such as a network exception
			        clientExcepion.printStackTrace();
			    }
			    if (serviceException != null) {
			        // Service exception
			        Log.e("ErrorCode", serviceException.getErrorCode());
			        Log.e("RequestId", serviceException.getRequestId());
			        Log.e("HostId", serviceException.getHostId());
			        Log.e("RawMessage", serviceException.getRawMessage());
			    }
			}
		});
	}
	
	
}
