/*
 * Declares login-passport operations for a concrete adapter, covering login state, purchases and
 * version updates; every method but getLoginUin takes one String of parameters, and the
 * constructor passes the native object address to WydExtenderBase.
 */
package wyd.thirdparty;

import wyd.adapter.WydExtenderBase;

/**
 * 登陆通行证
 */
public abstract class IWydPassport extends WydExtenderBase {

    public IWydPassport(long cppObjAddr) {
        super(cppObjAddr);
    }

    abstract public void initSDK(String params);

    abstract public void enterPlatform(String params);

    abstract public void login(String params);

    abstract public void logout(String params);

    abstract public void isLogin(String params);

    abstract public void startPurchase(String params);

    abstract public void setLoginUin(String params);

    abstract public String getLoginUin();

    abstract public void appVersionUpdate(String params);

    abstract public void others(String params);
}
