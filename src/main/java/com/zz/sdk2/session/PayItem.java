/*
 * Describes one payment option: a channel plus an optional goods entry. fromJson reads it from
 * server JSON, and toJson, appendParams and toString write it out. fromJson fills fields from
 * fallback keys and strips a letter prefix from the display name. BillingOption.groupItems uses
 * isAvailable to skip unusable channels, and BillingOption overrides getPayType and asItem to
 * stand for its chosen child.
 */
package com.zz.sdk2.session;

import com.zz.sdk2.api.JsonReadable;
import com.zz.sdk2.api.PayTypeHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PayItem implements JsonReadable {
    public String id;
    protected String name;
    public String serverId;
    public String description;
    protected PaymentChannel payType;
    public String goodsId;
    public Double amount;
    public String propId;
    public String currency;
    public String propName;
    public String propDesc;
    /** The channel's own parameter: a Play sku, a product id, "service.billing", "a|b|c", ... */
    public String extra;

    // Strips a letter prefix such as "xxx_" from the display name
    private final Pattern namePattern = Pattern.compile("[a-zA-Z]+_(.*)");

    public PayItem() {
    }

    /**
     * A null list is replaced by a new one. payType must be non-null, since its code is read
     * directly.
     */
    public List appendParams(List list) {
        if (list == null)
            list = new ArrayList();
        list.add(new BasicNameValuePair("currency", currency));
        list.add(new BasicNameValuePair("goodsId", goodsId));
        list.add(new BasicNameValuePair("payId", String.valueOf(payType.getCode())));
        return list;
    }

    /**
     * Keys match those fromJson reads, but propDesc and extra are not written, so they are lost on
     * a round trip. The goods fields are written only when goodsId is set, and a missing channel
     * is written as type -1.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("id", this.id);
        object.put("name", this.name);
        object.put("desc", this.description);
        object.put("type", payType == null ? -1 : payType.getCode());
        object.put("serverId", serverId);

        if (goodsId != null) {
            object.put("goodsId", goodsId);
            object.put("amount", amount);
            object.put("propId", propId);
            object.put("currency", currency);
            object.put("propName", propName);
        }

        return object;
    }

    public void setName(String value) {
        this.name = value;
    }

    @Override
    public void fromJson(JSONObject json) {
        if (json == null)
            return;

        id = json.optString("id", "-1");
        name = json.optString("name", null);
        // When name is absent, payTypeName is used instead; type likewise falls back to payId.
        if (name == null) {
            name = json.optString("payTypeName", null);
        }
        serverId = json.optString("serverId", null);
        description = json.optString("desc", null);
        int type = json.optInt("type", -1);
        if (type == -1) {
            type = json.optInt("payId", -1);
        }
        payType = PaymentChannel.forCode(type);

        goodsId = json.optString("goodsId", null);
        // 金额值用Double.MIN_VALUE作为空
        amount = json.optDouble("amount", Double.MIN_VALUE);
        if (Double.MIN_VALUE == amount) {
            // A missing amount ends up as null, so code that reads amount must check for null.
            amount = null;
        }
        currency = json.optString("currency", null);
        propId = json.optString("propId", null);
        propName = json.optString("propName", null);
        if (name == null) {
            name = json.optString("payTypeName", null);
        }
        propDesc = json.optString("propDesc", null);
        extra = json.optString("extra", null);

        // The last fallback for the name is the channel's label, used only when the channel is
        // enabled.
        if (name == null && payType.isEnabled()) {
            name = payType.getLabel();
        }

        if (name != null) {
            // lookingAt anchors at the start of the name. "ab_Gold Pack" becomes "Gold Pack", and
            // "a_b_c" becomes "b_c" because the letters stop at the first underscore. "VIP 3_x" is
            // kept as is, since the space breaks the prefix.
            Matcher m = namePattern.matcher(name);
            if (m.lookingAt()) {
                name = m.group(1);
            }
        }

    }

    public String getTypeKey() {
        return "paies";

    }

    public PaymentChannel getPayType() {
        return payType;
    }

    public PaymentChannel getPayTypeOrNull() {
        return payType;
    }

    public String getName() {
        return name;
    }

    public PayItem asItem() {
        return this;
    }

    public boolean hasPropDesc() {
        return propDesc != null && propDesc.length() > 0;
    }


    public boolean isAvailable() {
        return PayTypeHelper.isPayTypeAvailable(payType);
    }

    public String toString() {
        try {
            // toJson fails for a non-finite amount; that and any other exception fall back to
            // returning only the type key.
            return getTypeKey() + ":\n" + toJson().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }

        return getTypeKey();
    }
}
