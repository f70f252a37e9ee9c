/*
 * Declares the advertising operations a concrete adapter must supply, each taking its arguments as
 * one String; the constructor hands the native object address to WydExtenderBase.
 */
package wyd.thirdparty;

import wyd.adapter.WydExtenderBase;

/**
 * 广告
 */
public abstract class IWydAdvertisement extends WydExtenderBase {

    public IWydAdvertisement(long cppObjAddr) {
        super(cppObjAddr);
    }

    abstract public void initWithAdUnitID(String params);

    abstract public void adHide(String params);

    abstract public void adShow(String params);

    abstract public void queryScore(String params);

    abstract public void reduceScore(String params);

    abstract public String getUnitID(String params);

    abstract public void initSDK(String params);

    abstract public void others(String params);
}
