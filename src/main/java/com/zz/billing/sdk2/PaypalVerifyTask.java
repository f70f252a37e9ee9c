/*
 * Posts a PayPal order for server-side verification off the main thread and then closes the PayPal
 * recharge activity. doInBackground sends the order id and the activity's paymentTag as a UTF-8
 * form to the URL given as the first argument. It returns the response body only on HTTP 200 and
 * null in every other case. onPostExecute parses the body's codes field for logging, then sets the
 * result code and intent captured at construction and finishes the activity.
 */
package com.zz.billing.sdk2;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.zz.sdk2.util.HttpUtil;
import com.zz.sdk2.api.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class PaypalVerifyTask extends AsyncTask<String, Integer, String> {

    final RechargeActivityPaypal activity;
    final String orderId;
    /**
     * The result code and intent are passed to setResult unchanged, whatever the verification
     * returns.
     */
    final int resultCode;
    final Intent resultIntent;

    PaypalVerifyTask(RechargeActivityPaypal activity, String orderId, int resultCode, Intent data) {
        this.activity = activity;
        this.orderId = orderId;
        this.resultCode = resultCode;
        this.resultIntent = data;
    }

    /**
     * params[0] must be the verification URL; any further elements are ignored.
     */
    protected String postVerifyRequest(String... params) {

        String result = null;
        Log.d("zz_sdk", "url:" + params[0]);
        HttpClient client = HttpUtil.createClient(activity);
        // A null client skips the request entirely, so the method returns null.
        if (client != null) {
            HttpPost post = new HttpPost(params[0]);
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("id", orderId));
                nameValuePairs.add(new BasicNameValuePair("cmgeOrder", activity.paymentTag));

                Log.v("zz_sdk", "id=" + orderId + " cmgeOrder=" + activity.paymentTag);
                post.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
                Logger.d("UnsupportedEncodingException");
            }
            try {
                HttpResponse responseData = client.execute(post);
                final int status = responseData.getStatusLine().getStatusCode();
                Log.v("zz_sdk", "status == " + status);
                if (status == HttpStatus.SC_OK) {
                    String response = EntityUtils.toString(responseData.getEntity());
                    result = response;
                }
            } catch (ClientProtocolException e) {
                Logger.d(e.getMessage());
            } catch (IOException e) {
                Logger.d(e.getMessage());
            } finally {
                // The connection manager is shut down whether execute succeeded, threw, or
                // returned a non-200 status.
                client.getConnectionManager().shutdown();
            }
        }
        return result;
    }

    protected void onVerifyResult(String result) {

        // A null result, from a missing client, a network failure or a non-200 status, skips
        // parsing but still finishes the activity.
        if (result != null) {
            JSONObject object;
            try {
                object = new JSONObject(result);
                int code = object.getInt("codes");
                Log.v("zz_sdk", " code = "+code);
                // Codes 0 and 1 are only logged; neither of them, nor a JSON parse error, changes
                // the result sent back.
                if (code == 0) {
                    Log.v("zz_sdk", "校验成功:" + "success");
                } else if(code==1){
                    Log.v("zz_sdk", "校验失败：" + "fail");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        activity.setResult(resultCode,resultIntent);
        activity.finish();
    }

    @Override
    protected String doInBackground(String... params) {
        return postVerifyRequest(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onVerifyResult(result);
    }
}
