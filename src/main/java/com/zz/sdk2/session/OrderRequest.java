/*
 * Holds the fields of one payment order and turns them into either a JSON object or a list of form
 * name-value pairs. The two forms carry different fields. The JSON has the card, type and imsi
 * values but no propId, way flag or pay type. The pairs have propId, the way flag and any extra
 * params.
 */
package com.zz.sdk2.session;

import com.zz.sdk2.api.PayTypeHelper;
import com.zz.sdk2.api.PrefsUtil;
import com.zz.sdk2.model.AuthResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderRequest {
    public PaymentChannel payType;
    public String cardNo;
    public String cardPwd;
    public double amount;
    public String gameServerName;
    public String type;
    public String roleName;
    public String loginName;
    public String propId;
    public String imsi;
    public boolean wayFlag;
    public String selfDefine;
    public String requestId;
    public HashMap extraParams;

    public JSONObject toJson() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            // A null field is left out of the JSON, since JSONObject.put with a null value removes
            // the key.
            object.put("loginName", loginName);
            object.put("roleName", roleName);
            object.put("gameServerName", gameServerName);
            object.put("selfDefine", selfDefine);
            object.put("amount", amount);
            object.put("requestId", requestId);
            object.put("cardNo", cardNo);
            object.put("cardPwd", cardPwd);
            object.put("type", type);
            object.put("imsi", imsi);
        } catch (JSONException e) {
            // put throws here only for a non-finite amount such as NaN. The method then returns
            // null instead of a partial object.
            e.printStackTrace();
            object = null;
        }

        return object;
    }

    public Class getPayClass() {
        return PayTypeHelper.getBillingClass(payType);
    }

    public Class getResultClass() {
        return AuthResult.class;
    }

    public ArrayList toParams() {
        ArrayList params = new ArrayList<>();

        params.add(new BasicNameValuePair("loginName", loginName));
        params.add(new BasicNameValuePair("roleName", roleName));
        params.add(new BasicNameValuePair("gameServerName", gameServerName));
        params.add(new BasicNameValuePair("selfDefine", selfDefine));
        params.add(new BasicNameValuePair("amount", PrefsUtil.formatAmount(amount)));
        params.add(new BasicNameValuePair("way", wayFlag ? "1" : "0"));
        params.add(new BasicNameValuePair("requestId", requestId));
        params.add(new BasicNameValuePair("propId", propId));

        // Every pay type falls to the default branch, so extra params are appended for all of
        // them. payType must be non-null, because switching on a null enum throws
        // NullPointerException.
        switch (payType) {
            default:
                if (extraParams != null) {
                    for (Iterator it = extraParams.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry entry = (Map.Entry) it.next();
                        // Keys and values must be Strings, or the casts throw ClassCastException.
                        params.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
                    }
                }
        }

        return params;
    }

    public String toString() {

        JSONObject obj = toJson();
        // When the JSON is null, for instance because of a NaN amount, only the class name is
        // returned.
        if (obj != null) {
            return getClass().getName() + ":" + obj.toString();
        }
        return getClass().getName();

    }
}
