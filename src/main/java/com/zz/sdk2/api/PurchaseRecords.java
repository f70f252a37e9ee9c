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
    private Date clock;
    private List records;
    private final String userId;

    protected PurchaseRecords(Context context, String str, Date date) {
        this.context = context;
        this.records = new ArrayList();
        this.clock = date;
        this.userId = str;
    }

    public Pair sumRecords(String str, String str2, long j) {
        // Every check compares against the fixed clock given at construction, not the current
        // time.
        long time = this.clock.getTime();
        int i = 0;
        double d = 0.0d;
        for (Record record : (List<Record>) this.records) {
            // A null product or category matches any record, and a window j of 0 disables the age
            // check; otherwise a record counts only while purchase time plus j is after the clock,
            // e.g. j=3600000 keeps the last hour.
            if ((str == null || str.equals(record.productId)) && ((str2 == null || str2.equals(record.category)) && (j == 0 || record.purchaseTime.getTime() + j > time))) {
                i++;
                d += record.price;
            }
        }
        return new Pair(Integer.valueOf(i), Double.valueOf(d));
    }

    public void load(String str) {
        this.records.clear();
        try {
            // Malformed JSON leaves the list empty, because it was cleared before parsing; a
            // missing "pr" array also yields no records.
            JSONArray optJSONArray = new JSONObject(str).optJSONArray("pr");
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    Record record = new Record();
                    record.fromJson(optJSONArray.optJSONObject(i));
                    // Records outside the 25-hour window of the clock are dropped on load, so they
                    // are never saved again by toString.
                    if (record.isValidAt(this.clock)) {
                        this.records.add(record);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addRecord(String str, String str2, double d, String str3, String str4) {
        if (str4 != null) {
            for (Record record : (List<Record>) this.records) {
                // Duplicate order ids are ignored; records with a null order id are never checked
                // for duplicates and may repeat.
                if (str4.equals(record.orderId)) {
                    Logger.log("record: repeat order");
                    return;
                }
            }
        }
        Record record2 = new Record();
        record2.productId = str;
        record2.category = str2;
        // New records share the same clock Date instance as their purchase time.
        record2.purchaseTime = this.clock;
        record2.price = d;
        record2.note = str3;
        record2.orderId = str4;
        this.records.add(record2);
    }

    @Override
    public String toString() {
        new StringBuilder();
        String str = "";
        try {
            JSONObject jSONObject = new JSONObject();
            JSONArray jSONArray = new JSONArray();
            for (Record json : (List<Record>) this.records) {
                jSONArray.put(json.toJson());
            }
            jSONObject.put("pr", jSONArray);
            // Yields the same "pr" array shape that load reads, or an empty string if building the
            // JSON fails.
            str = jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    private static class Record {
        String category;
        double price;
        String note;
        String orderId;
        String productId;
        Date purchaseTime;

        public JSONObject toJson() throws JSONException {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ln", this.productId);
            jSONObject.put("p", this.price);
            jSONObject.put("c", this.note);
            jSONObject.put("o", this.orderId);
            jSONObject.put("i1", this.category);
            jSONObject.put("pt", PrefsUtil.formatDate(this.purchaseTime));
            return jSONObject;
        }

        public void fromJson(JSONObject jSONObject) {
            this.productId = jSONObject.optString("ln");
            this.price = jSONObject.optDouble("p", 0.0d);
            this.note = jSONObject.optString("c", (String) null);
            this.orderId = jSONObject.optString("o", (String) null);
            this.category = jSONObject.optString("i1", "");
            String optString = jSONObject.optString("pt", (String) null);
            if (optString != null) {
                this.purchaseTime = PrefsUtil.parseDate(optString);
            }
            // A record with a missing or unparsable "pt" gets the current device time instead,
            // which load may then judge against the clock.
            if (this.purchaseTime == null) {
                this.purchaseTime = new Date();
            }
        }

        // A record counts if it is not in the future and younger than 25 hours.
        public boolean isValidAt(Date date) {
            // 90000000 ms is 25 hours; the purchase time must be at or before the given date and
            // strictly less than 25 hours older.
            return this.purchaseTime.getTime() <= date.getTime() && this.purchaseTime.getTime() + 90000000L > date.getTime();
        }
    }
}
