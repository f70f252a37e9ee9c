// Stand-in for the Tencent XG push SDK: a local notification to show at a day (yyyyMMdd), hour
// and minute.
package com.tencent.android.tpush;

import java.util.HashMap;

public class XGLocalMessage {
    private String title;
    private String content;
    private HashMap<String, Object> customContent;
    private String date;
    private String hour;
    private String min;

    /**
     * The type is dropped in this stub, unlike the XG SDK, whose local message stores it.
     */
    public void setType(int type) {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public HashMap<String, Object> getCustomContent() {
        return customContent;
    }

    public void setCustomContent(HashMap<String, Object> customContent) {
        this.customContent = customContent;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }
}
