/*
 * Declares social-platform operations that a concrete adapter implements: login, user and friend
 * queries, token info, invites, sharing and logout. Each takes one String of parameters, and the
 * constructor passes the native object address to WydExtenderBase.
 */
package wyd.thirdparty;

import wyd.adapter.WydExtenderBase;

/**
 * 社交平台
 */
public abstract class IWydSocial extends WydExtenderBase {

    public IWydSocial(long cppObjAddr) {
        super(cppObjAddr);
    }

    public abstract void initSDK(String params);

    public abstract void login(String params);

    public abstract void getUserInfo(String params);

    public abstract void getFriends(String params);

    public abstract void getBilateral(String params);

    public abstract void getFollowers(String params);

    public abstract void getTokenInfo(String params);

    public abstract void invite(String params);

    public abstract void share(String params);

    public abstract void logout(String params);

    public abstract void others(String params);
}
