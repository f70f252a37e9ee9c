/*
 * Keeps recent purchases in memory and converts them to and from a JSON object whose "pr" array
 * holds one short-keyed entry per purchase. load replaces the list from such a string, dropping
 * entries outside a 25-hour window before the stored clock; addRecord appends purchases stamped
 * with that same clock; sumRecords counts and totals matching ones. The one clock Date serves as
 * "now" for every check, so results depend on the time given at construction.
 */
package com.zz.sdk2.api;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseRecords {
    private Context context;
    /**
     * Never reassigned, and addRecord stores this same Date object as the purchase time, so
     * mutating it would shift those records too.
     */
    private Date clock;
    private List<Record> records;
    private final String userId;

    protected PurchaseRecords(Context context, String userId, Date clock) {
        this.context = context;
        this.records = new ArrayList<Record>();
        this.clock = clock;
        this.userId = userId;
    }

    /**
     * Returns a Pair of (Integer count, Double total price) over records passing the filter below;
     * with no records it returns (0, 0.0).
     */
    public Pair sumRecords(String loginName, String serverId, long window) {
        long time = this.clock.getTime();
        int count = 0;
        double total = 0.0d;
        for (Record record : this.records) {
            // A null account or server matches any record, and a window of 0 disables the age
            // check; otherwise a record counts only while purchase time plus window is after the
            // clock, e.g. window=3600000 keeps the last hour.
            if ((loginName == null || loginName.equals(record.loginName)) && ((serverId == null || serverId.equals(record.serverId)) && (window == 0 || record.purchaseTime.getTime() + window > time))) {
                count++;
                total += record.price;
            }
        }
        return new Pair(Integer.valueOf(count), Double.valueOf(total));
    }

    public void load(String json) {
        // Cleared first, so a string that is not a JSON object leaves the list empty rather than
        // keeping old records.
        this.records.clear();
        try {
            JSONArray array = new JSONObject(json).optJSONArray("pr");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    Record record = new Record();
                    record.fromJson(array.optJSONObject(i));
                    if (record.isValidAt(this.clock)) {
                        this.records.add(record);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-null orderId already present makes this a no-op, so a repeated order is not counted
     * twice; records with a null orderId are never deduplicated.
     */
    public void addRecord(String loginName, String serverId, double price, String note, String orderId) {
        if (orderId != null) {
            for (Record record : this.records) {
                if (orderId.equals(record.orderId)) {
                    Logger.log("record: repeat order");
                    return;
                }
            }
        }
        Record record = new Record();
        record.loginName = loginName;
        record.serverId = serverId;
        record.purchaseTime = this.clock;
        record.price = price;
        record.note = note;
        record.orderId = orderId;
        this.records.add(record);
    }

    @Override
    public String toString() {
        // Produces the format load reads back; on a JSONException the empty string is returned.
        String result = "";
        try {
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();
            for (Record record : this.records) {
                array.put(record.toJson());
            }
            json.put("pr", array);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static class Record {
        String serverId;
        double price;
        String note;
        String orderId;
        String loginName;
        Date purchaseTime;

        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("ln", this.loginName);
            json.put("p", this.price);
            json.put("c", this.note);
            json.put("o", this.orderId);
            json.put("i1", this.serverId);
            json.put("pt", PrefsUtil.formatDate(this.purchaseTime));
            return json;
        }

        /**
         * Missing fields get defaults: empty loginName and serverId, null note and orderId, price
         * 0. A missing or unparsable "pt" sets the purchase time to the current system time rather
         * than the stored clock, so whether isValidAt keeps it depends on how those two compare.
         */
        public void fromJson(JSONObject json) {
            this.loginName = json.optString("ln");
            this.price = json.optDouble("p", 0.0d);
            this.note = json.optString("c", null);
            this.orderId = json.optString("o", null);
            this.serverId = json.optString("i1", "");
            String time = json.optString("pt", null);
            if (time != null) {
                this.purchaseTime = PrefsUtil.parseDate(time);
            }
            if (this.purchaseTime == null) {
                this.purchaseTime = new Date();
            }
        }

        // A record counts if it is not in the future and younger than 25 hours.
        public boolean isValidAt(Date date) {
            // With a clock of 12:00, a purchase exactly 25 hours earlier is dropped because the
            // sum equals rather than exceeds the clock, while one a minute later is kept.
            return this.purchaseTime.getTime() <= date.getTime() && this.purchaseTime.getTime() + 90000000L > date.getTime();
        }
    }
}
