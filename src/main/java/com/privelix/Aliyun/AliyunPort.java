/*
 * Connects JSON-string requests to an Alibaba OSS client and reports each outcome as a small JSON
 * string through the callback object's callBack, tagged with the operation name. init parses
 * credentials and an endpoint and builds the client. login stores a bucket name and creates that
 * bucket. putFile uploads a local file and reports its progress, and downFile streams an object
 * into a local file. The singleton, its client, bucketName and callback object are shared across
 * calls, so init must run before the rest and login before putFile or downFile, since those read
 * the client and bucket name.
 */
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

public class AliyunPort {
	
	/**
	 * The single shared object, created on the first getInstance call and reused by every later
	 * call.
	 */
	public static AliyunPort instance = null; 
	
	private String path = "";
	
	private OSSClient client;
	
	/**
	 * Set through setcallBackObj and cast to AsynDs by getcallBackObj whenever a result is
	 * reported, so it must hold an AsynDs before any reply fires.
	 */
	protected Object m_callBackObject = null;
	 
	/**
	 * Empty until login runs; putFile and downFile build their requests against this name.
	 */
	private String bucketName = "";
	
	/**
	 * Gates showLog only; the Log.d calls in downFile and the error logs in onFailure ignore it.
	 */
	private boolean debug = true;
	
	public static AliyunPort getInstance(){
		if(instance == null){
			instance = new AliyunPort();
		}
		return instance;
	}
	
	public void setcallBackObj(Object callBackObject){
		this.m_callBackObject = callBackObject;
	}
	
	/**
	 * Returns the key's value as a string, or "" when the key is absent or getString throws, so a
	 * missing field turns into an empty string rather than an exception.
	 */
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
	}
	
	/**
	 * Expects msg shaped as
	 * {"SDKInitConfig":{"AppKey":...,"AppId":...},"SDKOtherConfig":{"endPoint":...}}. Values read
	 * before a parse failure are kept. For example, a msg without SDKOtherConfig still sets both
	 * keys but leaves endpoint as "".
	 */
	public void init(Context activity,String msg){
		// The init config carries the access key, so it is not logged
		showLog("init");
		
		String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
		String endpoint = "";
		String accessKeyId = "YOUR_ACCESS_KEY_ID";
		
		try {
			JSONObject param = new JSONObject(msg);
		
			JSONObject initConfig = param.getJSONObject("SDKInitConfig");
			// A present SDKInitConfig with no AppKey overwrites the default secret with "",
			// because getJsonString returns "" for absent keys.
			accessKeySecret = getJsonString(initConfig,"AppKey");
			accessKeyId = getJsonString(initConfig,"AppId");
			
			JSONObject otherConfig = param.getJSONObject("SDKOtherConfig");
			endpoint = getJsonString(otherConfig,"endPoint");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 
		// The provider takes the id first and the secret second, so AppId goes first and AppKey
		// second.
		OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
		// Replaces any client from an earlier init, so later requests use the newest credentials
		// and endpoint.
		this.client = new OSSClient(activity, endpoint, credentialProvider, null);
    }
	
	/**
	 * msg is the bucket name itself, not JSON. The bucket is requested with a public-read ACL in a
	 * fixed region, and the outcome is reported under the "createBucket" tag.
	 */
	public void login(String msg){
		showLog("login:" + msg);
		
		this.bucketName = msg;
		
		CreateBucketRequest createBucket = new CreateBucketRequest(this.bucketName);
		createBucket.setBucketACL(CannedAccessControlList.PublicRead);
		createBucket.setLocationConstraint("oss-cn-hangzhou");
		
		client.asyncCreateBucket(createBucket, new OSSCompletedCallback<CreateBucketRequest,CreateBucketResult>(){

			// One JSONObject per request, shared by both callback methods; each puts only the
			// "return" key before sending.
			JSONObject jsonMessage = new JSONObject(); 
			@Override
			public void onFailure(CreateBucketRequest request,
					ClientException clientErr, ServiceException serviceErr) {
				try {
					
					jsonMessage.put("return","fail");
					getcallBackObj().callBack("createBucket", jsonMessage.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(CreateBucketRequest request,
					CreateBucketResult result) {
				
				try {
					
					jsonMessage.put("return","success");
					getcallBackObj().callBack("createBucket", jsonMessage.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private AsynDs getcallBackObj(){
		return (AsynDs)m_callBackObject;
	}
	
	/**
	 * Expects {"filePath":...,"objName":...}; a missing key becomes "" and is still passed into
	 * the request.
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
			public void onProgress(PutObjectRequest request, long currentSize,
					long totalSize) {
				// A new object on every progress call, so earlier progress values are never
				// carried over.
				JSONObject jsonMessage = new JSONObject();
				try {
					
					jsonMessage.put("return", "progress");

					// The fraction sent is formatted to two decimals; for example, 512 of 2048
					// bytes gives 0.25, sent as "plan":"0.25", and 1 of 3 gives "0.33".
					double share = (double) currentSize / totalSize;
					DecimalFormat df = new DecimalFormat("0.00");
					jsonMessage.put("plan", df.format(share));
					getcallBackObj().callBack("putFile", jsonMessage.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

			JSONObject jsonMessage = new JSONObject(); 
			@Override
			public void onFailure(PutObjectRequest request, ClientException clientErr,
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
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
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
	 * Expects {"objName":...,"filePath":...}; unlike putFile it writes nothing through showLog.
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
		
		// Final copies let the anonymous callback below read the parsed values.
		final  String replyObjName = objName;
		final  String targetFilePath = filePath;
		GetObjectRequest get = new GetObjectRequest(this.bucketName, objName);
		
		client.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>(){
			@Override
			public void onSuccess(GetObjectRequest request, GetObjectResult result) {
				// Request success
		       
		        InputStream inputStream = result.getObjectContent();
		        byte[] buffer = new byte[2048];
		        int len;
		        
		        RandomAccessFile file = null;
					try {
						// "rw" opens the target file, creating it if absent. If it cannot be
						// opened, the reply goes through onFailure with null exceptions, which
						// that method's null checks skip over.
						file = new RandomAccessFile(targetFilePath,"rw");
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						onFailure(request, null, null);
						return;
					}
		        
		        
		        try {
					// Cuts what an older, longer file held, then copies the object body in chunks
					// of at most 2048 bytes until the stream returns -1.
					file.setLength(0);
					while ((len = inputStream.read(buffer)) != -1) {
					    
					    Log.d("asyncGetObjectSample", "read length: " + len);
					    file.write(buffer, 0, len);
					}
					file.close();

			        ObjectMetadata metadata = result.getMetadata();
			        
			        String outcome = "";
			        // A success reply needs metadata on the result; otherwise "fail" is sent even
			        // though the bytes were written.
			        if(metadata==null){
			        	outcome = "fail";
			        }else{
			        	outcome = "success";
			        }
			        
			        JSONObject jsonMessage = new JSONObject();
					try {
						jsonMessage.put("return", outcome);
						// The object name lets the receiver match this reply to its request; the
						// fail replies from onFailure carry no objName.
						jsonMessage.put("objName", replyObjName);
						getcallBackObj().callBack("downFile", jsonMessage.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				    Log.d("asyncGetObjectSample", "download success.");
				} catch (IOException e) {
					e.printStackTrace();
					// A read or write error is reported as a "downFile" failure. The finally block
					// then closes the response stream whichever path ran.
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
			public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
				// Sends {"return":"fail"} first, then logs whichever exception details are
				// present.
				JSONObject jsonMessage = new JSONObject();
				try {
					jsonMessage.put("return", "fail");
					getcallBackObj().callBack("downFile", jsonMessage.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			    // Request exception
			    if (clientException != null) {
			        // Local exception, such as a network exception
			        clientException.printStackTrace();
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
