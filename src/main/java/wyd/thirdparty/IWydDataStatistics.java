/*
 * Declares data-statistics hooks that a concrete adapter must implement: lifecycle events, custom
 * events, location and device ID. Every method takes one String of parameters, and the native
 * object address goes to WydExtenderBase.
 */
package wyd.thirdparty;

import wyd.adapter.WydExtenderBase;

/**
 * 数据统计
 */
public abstract class IWydDataStatistics extends WydExtenderBase {
    public IWydDataStatistics(long cppObjAddr) {
        super(cppObjAddr);
    }

    abstract public void onKill(String params);

    abstract public void onPause(String params);

    abstract public void onResume(String params);

    abstract public void onStart(String params);

    abstract public void onEvent(String params);

    abstract public void setLatitude(String params);

    abstract public String getDeviceId(String params);

    abstract public void initSDK(String params);

    abstract public void others(String params);

}
