/*
 * Wraps the SDK's HTTP API: each public method names an endpoint and its fields, and returns the
 * server's JSON parsed into a JsonReadable result class. Most calls pass key/value pairs to
 * requestWithParams, which fills in missing common fields (product, project, server, device,
 * platform, version, language) through buildCommonParams. The order and promotion calls assemble
 * their parameter lists themselves and call executeRequest directly. executeRequest passes the
 * list through ParamCodec.stripPaymentMarker, signs it with the client id when one is set, POSTs
 * it via openStream with a fixed pause between retries, reads the body with readStream and feeds
 * it to the result's fromJson. Network, HTTP and parse failures are logged and swallowed, so
 * callers get an unfilled result instance, or null when the class cannot be instantiated.
 */
package com.zz.sdk2.api;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.zz.billing.sdk2.ParamsProvider;
import com.zz.sdk2.api.ApiConfig.Endpoint;
import com.zz.sdk2.model.ApiResult;
import com.zz.sdk2.model.AuthResult;
import com.zz.sdk2.model.BindResult;
import com.zz.sdk2.model.DeviceRegResponse;
import com.zz.sdk2.model.LoginResponse;
import com.zz.sdk2.model.LoginResult;
import com.zz.sdk2.model.OrderResult;
import com.zz.sdk2.model.PromResponse;
import com.zz.sdk2.model.PropListResponse;
import com.zz.sdk2.model.QueryResult;
import com.zz.sdk2.model.RechargeResult;
import com.zz.sdk2.model.UserInfo;
import com.zz.sdk2.model.UserResult;
import com.zz.sdk2.session.DeviceInfo;
import com.zz.sdk2.session.OrderRequest;
import com.zz.sdk2.session.PayItem;
import com.zz.sdk2.session.PaymentChannel;

public class ApiClient {

	/**
	 * Shared instance created lazily by getInstance; the public constructor still allows separate
	 * clients to be built.
	 */
	private static ApiClient instance = null;
	private static int instanceCount = 0;	
	/**
	 * Used to read stored ids through PrefsUtil, to read the configured locale for lang, and to
	 * obtain the HTTP client.
	 */
	private Context context = null;
	
	public ApiClient(Context context){
		this.context = context;
	}
	
	/**
	 * Only the context from the first call is kept; later calls return the same client whatever
	 * context they pass.
	 */
	public static ApiClient getInstance(Context context){
		if(instance == null){
			instance = new ApiClient(context);
		}
		
		instanceCount++;
		return instance;
	}
	
	//参数按键、值成对传入
	private JsonReadable requestWithParams(Class<? extends JsonReadable> resultClass, String url, int retryCount, String... params){
		
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		
		if(null != params && params.length > 0){
			for(int i = 0; i < params.length; i = i + 2){
				paramsMap.put(params[i], params[i+1]);
			}
		}
		
		// With no pairs the list stays null, so no common fields are added, nothing is signed and
		// the POST carries no body.
		List<NameValuePair> requestParams = null;
		if(paramsMap.size() > 0){
			requestParams = buildCommonParams(paramsMap);
		}
		
		return executeRequest(resultClass, url, requestParams, retryCount);
	}
	
	/**
	 * Central request path for every public call. Returns null only when resultClass cannot be
	 * instantiated; if no 200 response arrives, the fresh instance is returned without fromJson
	 * having been called.
	 */
	private JsonReadable executeRequest(Class<? extends JsonReadable> resultClass, String url, List<NameValuePair> requestParams, int retryCount){
		
		if(null != requestParams) requestParams = ParamCodec.stripPaymentMarker(requestParams);
		// Signing runs on the list returned by the strip step, and is skipped entirely when there
		// are no params or PrefsUtil has no client id.
		if(null != requestParams && null != PrefsUtil.getClientId()) SignUtil.sign(requestParams, PrefsUtil.getClientId());
		
		JsonReadable result = null;		
		
		
		try {
			// The result object is created before the network call, so a class without an
			// accessible no-arg constructor fails here and nothing is sent.
			result = resultClass.newInstance();
			
			Logger.debug("url:" + url);
			// Only the parameter count is logged, not the values.
			Logger.log("request:" + (null == requestParams ? null : requestParams.size() + " params"));
			
			InputStream jsonStream = openStream(url, requestParams, retryCount);
			if(null != jsonStream){
				String jsonString = readStream(jsonStream);
				Logger.log("return:" + jsonString);
				
				JSONObject responseData;
				try {
					responseData = new JSONObject(jsonString);
					ParamCodec.logJson(responseData);
				} catch (JSONException e) {
					e.printStackTrace();
					responseData = null;
					Logger.log("D: bad data!");
				}		
				
				// An unparseable body is replaced by an empty JSONObject, so fromJson still runs
				// and the result gets whatever state fromJson gives for absent fields.
				if(null == responseData){
					responseData = new JSONObject();
				}									
				result.fromJson(responseData);
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Makes up to retryCount POST attempts and returns the body stream of the first HTTP 200
	 * response, which the caller must close (readStream does). Returns null when no client is
	 * available, every attempt fails, or retryCount is 0 or less. For example, retryCount 2 with
	 * two timeouts runs attempt, 2 s pause, attempt, 2 s pause, then returns null.
	 */
	private InputStream openStream(String url, List<NameValuePair> requestParams, int retryCount){
		
		InputStream responseStream = null;
		
		HttpClient httpClient = HttpClientHolder.get(context);
        
        if(null != httpClient){
        	HttpPost httpPost = new HttpPost(url);
        	if(null != requestParams){
        		try {
					// If UTF-8 encoding is rejected, the exception is only logged and the POST
					// goes out with no body.
					httpPost.setEntity(new UrlEncodedFormEntity(requestParams, "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Logger.log("UnsupportedEncodingException");
				}
        	}     			
        	HttpResponse response = null;
			for(int i = 0; i < retryCount; i++){				
				try {
					response = httpClient.execute(httpPost);
					
					int status = response.getStatusLine().getStatusCode();
					Logger.log("status == " + status);
					if(status == HttpURLConnection.HTTP_OK){
						responseStream = response.getEntity().getContent();
						break;
					}
					// Frees the connection for the next attempt and request.
					if(null != response.getEntity()) response.getEntity().consumeContent();
				} catch (ClientProtocolException e) {
					Logger.log(e.getMessage());
				} catch (IOException e) {
					Logger.log(e.getMessage());
				}
				// The pause runs after every failed attempt, including the last, so a single
				// failed attempt still blocks about 2 s longer. An interrupt ends the pause early
				// and is otherwise ignored.
				try {
					Thread.sleep(2000);
				} catch (InterruptedException ex) {}
				
			}
        }
        
        return responseStream;
	}	
	
	/**
	 * Concatenates all lines with their separators dropped, decoding with the platform default
	 * charset, and closes both reader and stream. A read error leaves the result null.
	 */
	private String readStream(InputStream responseStream){
		
		String responseString = null;		
		
		if(null != responseStream){
			BufferedReader reader = null;
			StringBuilder sb = new StringBuilder();
			String line;
			reader = new BufferedReader(new InputStreamReader(responseStream));
            try {
				while((line = reader.readLine()) != null) {
					sb.append(line);
				}
				responseString = sb.toString();
			} catch (Exception e) {
			} finally {
				if(null != reader){
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(null != responseStream){
					try {
						responseStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return responseString;
	}	
	
	/**
	 * Adds defaults only for keys the caller did not supply, so explicit values win; it writes
	 * into the given map itself. The list order follows HashMap iteration, not insertion.
	 */
	private List<NameValuePair> buildCommonParams(HashMap<String, String> paramsMap){
		
		if(!paramsMap.containsKey("productId")) paramsMap.put("productId", PrefsUtil.getProductId(context));
		if(!paramsMap.containsKey("projectId")) paramsMap.put("projectId", PrefsUtil.getProjectId(context));
		if(!paramsMap.containsKey("serverId")) paramsMap.put("serverId", PrefsUtil.getServerId(context));
		if(!paramsMap.containsKey("deviceNum")) paramsMap.put("deviceNum", PrefsUtil.getDeviceNum(context));
		if(!paramsMap.containsKey("platform")) paramsMap.put("platform", "AND"); //平台是android
        if(!paramsMap.containsKey("_v")) paramsMap.put("_v", "102.20170603");//添加版本号	
        if(!paramsMap.containsKey("oriDev")) paramsMap.put("oriDev", PrefsUtil.getOriDev(context));
        // The language comes from the app's configured locale, falling back to the default locale,
        // as lower-case language plus country: en_US becomes "en_us", while a locale with no
        // country gives just "en".
        if(!paramsMap.containsKey("lang")) {
            Locale locale = context.getResources().getConfiguration().locale;

            if(null == locale){
                locale = Locale.getDefault();
            }
            String lang = locale.getLanguage();
            String country = locale.getCountry();

            if(!TextUtils.isEmpty(country)) lang = lang + "_" + country;

            paramsMap.put("lang", lang.toLowerCase());
        }
        
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
        	paramsList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return paramsList;
	}
	
	/**
	 * The password goes through SignUtil.encrypt before sending, and only one attempt is made.
	 */
	public LoginResponse login(String loginName, String password){
				
		// client_id is read from PrefsUtil; if it is null the request is still sent, but
		// executeRequest skips signing.
		return (LoginResponse)requestWithParams(LoginResponse.class, Endpoint.LOGIN_REQ.getPath(), 1, "loginName", loginName, "password", SignUtil.encrypt(password), "redirect_uri", "1", "client_id", PrefsUtil.getClientId(), "response_type", "code", "__e_pm__", "");
	}
	
	/**
	 * Same endpoint as login, with the phone number as loginName plus areaCode and loginType 1.
	 */
	public LoginResponse loginWithArea(String areaCode, String tel, String password){
				
		return (LoginResponse)requestWithParams(LoginResponse.class, Endpoint.LOGIN_REQ.getPath(), 1, "loginName", tel, "areaCode", areaCode, "loginType", "1", "password", SignUtil.encrypt(password), "redirect_uri", "1", "client_id", PrefsUtil.getClientId(), "response_type", "code", "__e_pm__", "");
	}
	
	/**
	 * Sends only app and device identifiers, with no credentials.
	 */
	public LoginResult quickLogin(){
		
		String productId = PrefsUtil.getProductId(context);
		String projectId = PrefsUtil.getProjectId(context);
		String deviceNum = PrefsUtil.getDeviceNum(context);
		
		return (LoginResult)requestWithParams(LoginResult.class, Endpoint.QUICK_LOGIN_REQ.getPath(), 1, "productId", productId, "projectId", projectId, "deviceNum", deviceNum, "redirect_uri", "1", "client_id", PrefsUtil.getClientId(), "response_type", "code", "serverId", PrefsUtil.getServerId(context), "platform", "AND", "__e_pm__", "");
	}
	
	/**
	 * Same fields as quickLogin plus the Facebook account, token and name, posted to the Facebook
	 * quick-login endpoint.
	 */
	public LoginResult quickLoginFb(String fbAccount, String fbToken, String fbName){
		String productId = PrefsUtil.getProductId(context);
		String projectId = PrefsUtil.getProjectId(context);
		String deviceNum = PrefsUtil.getDeviceNum(context);
		return (LoginResult)requestWithParams(LoginResult.class, Endpoint.QUICK_LOGIN_FB_REQ.getPath(), 1, "productId", productId, "projectId", projectId, "deviceNum", deviceNum, "redirect_uri", "1", "client_id", PrefsUtil.getClientId(), "response_type", "code", "serverId", PrefsUtil.getServerId(context), "platform", "AND", "fbAccount", fbAccount, "fbToken", fbToken, "fbName", fbName, "__e_pm__", "");
	}

	public LoginResult quickLoginGp(String gpId, String userId) {
		return null;
	}
	
	public AuthResult bindTel(String areaCode, String tel, String vcode, String accessToken){
				
		String imsi = PrefsUtil.getImsi(context);
		return (AuthResult)requestWithParams(AuthResult.class, Endpoint.REG_BIND_TEL.getPath(), 1, "imsi", imsi, "areaCode", areaCode, "tel", tel, "vCode", vcode, "access_token", accessToken, "redirect_uri", "1", "client_id", PrefsUtil.getClientId(), "response_type", "code", "platform", "AND", "__e_pm__", "");
	}

	public AuthResult unbindTel(String vCode, String accessToken){
				
		return (AuthResult)requestWithParams(UserResult.class, Endpoint.REG_UNBIND_TEL.getPath(), 1, "vCode", vCode, "access_token", accessToken);
	}
	
	public AuthResult sendBindEmail(String accessToken, String email){
				
		return (AuthResult)requestWithParams(UserResult.class, Endpoint.SEND_BIND_EMAIL.getPath(), 1, "access_token", accessToken, "email", email);
	}
	
	public AuthResult sendPwdModifyEmail(String email){
				
		return (AuthResult)requestWithParams(UserResult.class, Endpoint.SEND_PWD_MODIFY_EMAIL.getPath(), 1, "email", email);
	}
	
	public LoginResult quickLoginVk(String accessToken){
				
		return null;
	}
	
	public AuthResult checkEmailLink(String email){
				
		return (AuthResult)requestWithParams(UserResult.class, Endpoint.CHECK_EMAIL_LINK.getPath(), 1, "email", email);
	}
	
	public AuthResult unbindEmail(String accessToken, String email){
				
		return (AuthResult)requestWithParams(UserResult.class, Endpoint.UNBIND_EMAIL.getPath(), 1, "access_token", accessToken, "email", email);
	}
	
	public UserResult updatePwdByEmail(String email, String password){
				
		// Only the new password is encrypted; the email is sent as given.
		return (UserResult)requestWithParams(UserResult.class, Endpoint.UPDATE_PWD_BY_EMAIL.getPath(), 1, "email", email, "password", SignUtil.encrypt(password));
	}
	
	public UserResult regTel(String areaCode, String tel, String vcode, String password, String nickName){
		
		String imsi = PrefsUtil.getImsi(context);
		return (UserResult)requestWithParams(UserResult.class, Endpoint.REG_TEL_REQ.getPath(), 1, "imsi", imsi, "areaCode", areaCode, "tel", tel, "vCode", vcode, "password", SignUtil.encrypt(password), "nickName", nickName, "redirect_uri", "1", "client_id", PrefsUtil.getClientId(), "response_type", "code", "platform", "AND", "__e_pm__", "");
	}

	public UserResult resetPassword(String areaCode, String tel, String password, String token){
		
		String imsi = PrefsUtil.getImsi(context);
		// Both the new password and the token go through SignUtil.encrypt.
		return (UserResult)requestWithParams(UserResult.class, Endpoint.REG_RPW.getPath(), 1, "imsi", imsi, "areaCode", areaCode, "tel", tel, "password", SignUtil.encrypt(password), "token", SignUtil.encrypt(token), "redirect_uri", "1", "client_id", PrefsUtil.getClientId(), "response_type", "code", "platform", "AND", "__e_pm__", "");
	}

	/**
	 * Replays a request serialized by payOrderJson: "data" holds the string fields, "type" the
	 * PaymentChannel code that picks the feedback endpoint, and "clz" the result class name.
	 * Throws JSONException when any of these keys is missing and ClassNotFoundException for an
	 * unknown class; returns null if the class is not a JsonReadable.
	 */
	public AuthResult replayOrder(String data) throws JSONException, ClassNotFoundException {
		JSONObject obj = new JSONObject(data);
		JSONObject jsonObj = obj.getJSONObject("data");
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		Iterator<String> keys = jsonObj.keys();
		while(keys.hasNext()) {
			String key = keys.next();
			paramsMap.put(key, jsonObj.getString(key));
		}
		Endpoint type = PayTypeHelper.getFeedbackEndpoint(PaymentChannel.forCode(obj.getInt("type")));
		// Passing false loads the class without running its static initializers; the newInstance
		// call in executeRequest initializes it later.
		Class<?> clz = Class.forName(obj.getString("clz"), false, ApiClient.class.getClassLoader());
		if(!JsonReadable.class.isAssignableFrom(clz)){
			return null;
		}
		// The replayed fields pass through buildCommonParams again, so any common field missing
		// from the stored data is filled from the current preferences and locale.
		return (AuthResult)executeRequest(clz.asSubclass(JsonReadable.class), type.getPath(), buildCommonParams(paramsMap), 1);
	}
	
	/**
	 * Sends the provider's fields to the pay type's feedback endpoint. Returns null when the pay
	 * type has no feedback endpoint or the provider gives no map.
	 */
	public AuthResult payOrder(OrderRequest request, String cmgeOrderNum, ParamsProvider paramsProvider){
		
		Endpoint type = PayTypeHelper.getFeedbackEndpoint(request.payType);
		Class payClass = request.getPayClass();
		HashMap<String, String> paramsMap = paramsProvider.getParams();
		if(null == type || null == paramsMap){
			return null;
		}
		
		// These three puts are written into the map getParams returned and overwrite any
		// same-named provider values.
		paramsMap.put("loginName", request.loginName);
		paramsMap.put("cmgeOrderNum", cmgeOrderNum);
		paramsMap.put("amount", PrefsUtil.formatAmount(request.amount));
		
		return (AuthResult)executeRequest(payClass, type.getPath(), buildCommonParams(paramsMap), 1);
	}
	
	/**
	 * Builds the same request as payOrder but serializes it instead of sending, for later replay
	 * via replayOrder. Returns null on a missing endpoint, missing params or JSON error.
	 */
	public String payOrderJson(OrderRequest request, String cmgeOrderNum, ParamsProvider paramsProvider){
		
		JSONObject obj = new JSONObject();
		
		try{
			Endpoint type = PayTypeHelper.getFeedbackEndpoint(request.payType);
			request.getPayClass();
			HashMap<String, String> paramsMap = paramsProvider.getParams();
			if(null == type || null == paramsMap ){
				return null;
			}

			paramsMap.put("loginName", request.loginName);
			paramsMap.put("cmgeOrderNum", cmgeOrderNum);
			paramsMap.put("amount", PrefsUtil.formatAmount(request.amount));
			
			JSONObject data = new JSONObject();
			for(String key : paramsMap.keySet()) {
				data.put(key, paramsMap.get(key));
			}

			// The channel code and class name let replayOrder rebuild the endpoint via
			// PaymentChannel.forCode and the result type via Class.forName.
			obj.put("type", request.payType.getCode());
			obj.put("clz", request.getPayClass().getName());
			obj.put("data", data);

			return obj.toString();
		}catch(JSONException e){
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Appends the common identifiers to the caller's own list, which stays changed after the call.
	 * Unlike buildCommonParams it adds them without checking, so a key already present ends up in
	 * the list twice, and lang, _v and oriDev are not added. Returns null for a null list.
	 */
	public PromResponse getPromOrder(List<NameValuePair> nameValuePairs){
		Endpoint type = Endpoint.FEEDBACK_GL_PROM_ORDER;
		if(nameValuePairs == null){
			return null;
		}
		nameValuePairs.add(new BasicNameValuePair("serverId", PrefsUtil.getServerId(context)));
		nameValuePairs.add(new BasicNameValuePair("productId", PrefsUtil.getProductId(context)));
		nameValuePairs.add(new BasicNameValuePair("projectId", PrefsUtil.getProjectId(context)));
		nameValuePairs.add(new BasicNameValuePair("deviceNum", PrefsUtil.getDeviceNum(context)));
		nameValuePairs.add(new BasicNameValuePair("platform", "AND"));
		return (PromResponse)executeRequest(PromResponse.class, type.getPath(), nameValuePairs, 1);

	}
	
	/**
	 * Same parameter handling as getPromOrder, posted to the promotion notify endpoint.
	 */
	public AuthResult notifyProm(List<NameValuePair> nameValuePairs){
		Endpoint type = Endpoint.FEEDBACK_GL_PROM_NOTIFY;
		if(nameValuePairs == null){
			return null;
		}
		nameValuePairs.add(new BasicNameValuePair("serverId", PrefsUtil.getServerId(context)));
		nameValuePairs.add(new BasicNameValuePair("productId", PrefsUtil.getProductId(context)));
		nameValuePairs.add(new BasicNameValuePair("projectId", PrefsUtil.getProjectId(context)));
		nameValuePairs.add(new BasicNameValuePair("deviceNum", PrefsUtil.getDeviceNum(context)));
		nameValuePairs.add(new BasicNameValuePair("platform", "AND"));
		return (AuthResult)executeRequest(AuthResult.class, type.getPath(), nameValuePairs, 1);
	}

	/**
	 * Returns null when the pay type has no order endpoint or toParams gives null. Adds the common
	 * identifiers and _v but not lang or oriDev, again without checking for keys already present.
	 */
	public RechargeResult submitOrderList(OrderRequest request, PayItem payItem){
		
		Endpoint type = PayTypeHelper.getOrderEndpoint(request.payType);
		Class submitClass = request.getPayClass();
		List<NameValuePair> params = request.toParams();
		
		if(null == type || null == params){
			return null;
		}
		
		params.add(new BasicNameValuePair("serverId", PrefsUtil.getServerId(context)));
		params.add(new BasicNameValuePair("productId", PrefsUtil.getProductId(context)));
		params.add(new BasicNameValuePair("projectId", PrefsUtil.getProjectId(context)));
		params.add(new BasicNameValuePair("deviceNum", PrefsUtil.getDeviceNum(context)));
		params.add(new BasicNameValuePair("platform", "AND"));

        params.add(new BasicNameValuePair("_v", "102.20170603"));//添加版本号
		
		// The item's params go after the common fields, so it can also drop or change them.
		if(null != payItem){
			params = payItem.appendParams(params);
		}
		
		return (RechargeResult)executeRequest(submitClass, type.getPath(), params, 1);
	}
	
	/**
	 * Goes through requestWithParams, so the common fields are filled in around the single order
	 * number.
	 */
	public OrderResult queryPmOrder(String cmgeOrderNum){
		return (OrderResult)requestWithParams(OrderResult.class, Endpoint.GPM_QO.getPath(), 1, "cmgeOrderNum", cmgeOrderNum);
	}

	public UserResult sendResetCode(String areaCode, String tel){
		
		String imsi = PrefsUtil.getImsi(context);
		return (UserResult)requestWithParams(UserResult.class, Endpoint.REG_GET_FPV.getPath(), 1, "imsi", imsi, "areaCode", areaCode, "tel", tel, "redirect_uri", "1", "client_id", PrefsUtil.getClientId(), "response_type", "code", "platform", "AND", "__e_pm__", "");
	}

	public UserResult sendRegisterCode(String areaCode, String tel){
			
		String imsi = PrefsUtil.getImsi(context);
		return (UserResult)requestWithParams(UserResult.class, Endpoint.REG_GET_RV.getPath(), 1, "imsi", imsi, "areaCode", areaCode, "tel", tel, "redirect_uri", "1", "client_id", PrefsUtil.getClientId(), "response_type", "code", "platform", "AND", "__e_pm__", "");
	}
	
	public AuthResult sendBindCode(String areaCode, String tel, String accessToken){
		
		String imsi = PrefsUtil.getImsi(context);
		return (AuthResult)requestWithParams(AuthResult.class, Endpoint.REG_GET_BV.getPath(), 1, "imsi", imsi, "areaCode", areaCode, "tel", tel, "access_token", accessToken, "redirect_uri", "1", "client_id", PrefsUtil.getClientId(), "response_type", "code", "platform", "AND", "__e_pm__", "");
	}
	
	public AuthResult sendUnbindCode(String areaCode, String tel, String accessToken){
		
		String imsi = PrefsUtil.getImsi(context);
		return (AuthResult)requestWithParams(AuthResult.class, Endpoint.REG_GET_UBV.getPath(), 1, "imsi", imsi, "areaCode", areaCode, "tel", tel, "access_token", accessToken, "redirect_uri", "1", "client_id", PrefsUtil.getClientId(), "response_type", "code", "platform", "AND", "__e_pm__", "");
	}
	
	public QueryResult regVerifyCode(String areaCode, String tel, String verificationCode){
		
		String imsi = PrefsUtil.getImsi(context);
		return (QueryResult)requestWithParams(QueryResult.class, Endpoint.REG_VERIFY_CODE.getPath(), 1, "imsi", imsi, "areaCode", areaCode, "tel", tel, "vCode", verificationCode, "redirect_uri", "1", "client_id", PrefsUtil.getClientId(), "response_type", "code", "platform", "AND", "__e_pm__", "");
	}
	
	public UserResult regRequest(String loginName, String password, String nickName){
		
		String imsi = PrefsUtil.getImsi(context);
		return (UserResult)requestWithParams(UserResult.class, Endpoint.REG_REQ.getPath(), 1, "imsi", imsi, "loginName", loginName, "password", SignUtil.encrypt(password), "nickName", nickName, "redirect_uri", "1", "client_id", PrefsUtil.getClientId(), "response_type", "code", "platform", "AND", "__e_pm__", "");
	}
	
	/**
	 * Values joined with "" are sent in their string form, so a null object becomes the text
	 * "null".
	 */
	public AuthResult syncDevice(String loginName){
		
		DeviceInfo deviceInfo = new DeviceInfo(context);
		return (AuthResult)requestWithParams(AuthResult.class, Endpoint.DSYN_REQ.getPath(), 1, "loginName", loginName, "systemVersion", ""+deviceInfo.systemVersion, "deviceType", deviceInfo.deviceType, "imei", deviceInfo.imei, "imsi", deviceInfo.imsi, "latitude", ""+deviceInfo.latitude, "longtitude", ""+deviceInfo.longitude, "area", ""+deviceInfo.area, "netType", deviceInfo.netType, "projectId", deviceInfo.projectId, "sdkVersion", deviceInfo.sdkVersion, "__e_pm__", "");
	}
	
	/**
	 * Two attempts with the 2-second pause between them, unlike most calls here, which try once.
	 */
	public PropListResponse getPropList(String serverId, String loginName){
		
		return (PropListResponse)requestWithParams(PropListResponse.class, Endpoint.GPL_REQ.getPath(), 2, "requestId", "", "serverId", serverId, "loginName", loginName);
	}

	public PropListResponse getPropListPaged(String serverId, String loginName, String moreProps){

		return (PropListResponse)requestWithParams(PropListResponse.class, Endpoint.PGPL_REQ.getPath(), 2, "requestId", "", "serverId", serverId, "loginName", loginName, "propId", moreProps);
	}
	
	public BindResult modifyPwd(String loginName, String oldPassword, String newPassword){
		
		// Both the old and the new password are encrypted before sending.
		return (BindResult)requestWithParams(BindResult.class, Endpoint.MODIFY_PWD.getPath(), 2, "loginName", loginName, "password", SignUtil.encrypt(oldPassword), "newPassword", SignUtil.encrypt(newPassword), "productId", PrefsUtil.getProductId(context), "__e_pm__", "");
	}
	
	public DeviceRegResponse deviceRegister(String loginName){
		
		return (DeviceRegResponse)requestWithParams(DeviceRegResponse.class, Endpoint.GPRO_DREG.getPath(), 2, "loginName", loginName, "deviceNum", PrefsUtil.getDeviceNum(context), "__e_pm__", "");
	}
	
	/**
	 * Unlike the account calls, it sends no __e_pm__, client_id or redirect fields.
	 */
	public ApiResult feedback(String loginName, String tel, String email){
		return (ApiResult)requestWithParams(ApiResult.class, Endpoint.FEEDBACK.getPath(), 1, "loginName", loginName, "tel", tel, "email", email, "platform", "AND");
	}
	
	public UserInfo updatePwdAuth(String loginName){
		
		String imsi = PrefsUtil.getImsi(context);
		return (UserInfo)requestWithParams(UserInfo.class, Endpoint.UPDATE_PASS_WORD_AUTH_ACCOUNT.getPath(), 1, "imsi", imsi, "loginName", loginName, "redirect_uri", "1", "client_id", PrefsUtil.getClientId(), "response_type", "code", "platform", "AND", "__e_pm__", "");
	}

	/**
	 * Only the token is given; every other field comes from buildCommonParams.
	 */
	public UserInfo getUserInfo(String accessToken) {
		Endpoint type = Endpoint.GETUSERINFO_REQ;
		return (UserInfo)requestWithParams(UserInfo.class, type.getPath(), 1, "access_token", accessToken);
	}
}
