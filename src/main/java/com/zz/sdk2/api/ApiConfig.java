/*
 * Builds the SDK's request URLs from two configurable server roots. Each Endpoint names an
 * ApiPathPrefix plus a file name. The prefix walks up its parent chain to a root that names an
 * ApiServer, and that server reads the current static base or pay URL. URLs are assembled on every
 * getUrl call, so a later setUrls affects every URL built afterwards. The pay server falls back to
 * the base URL while no pay URL is set.
 */
package com.zz.sdk2.api;

/**
 * api
 */
public final class ApiConfig {
    /**
     * Read once at class load from the zz.sdk.server system property, with a built-in default.
     * Paths are appended directly with no separator, so any root used here or passed to setUrls
     * needs a trailing slash.
     */
    private static String baseUrl = System.getProperty("zz.sdk.server", "http://tw.srv.example/");

    /**
     * Null means payment requests share baseUrl.
     */
    private static String payUrl = null;

    /**
     * Expects at least one element, since an empty array throws. Exactly two entries set the base
     * and pay roots. Any other count uses only the first entry and clears payUrl, so a three-entry
     * array keeps only its first entry. Always returns true.
     */
    public static boolean setUrls(String[] urls) {

        if(urls.length==2){
            baseUrl = urls[0];
            payUrl = urls[1];
        }else{
            baseUrl = urls[0];
            payUrl = null;
        }
        return true;
    }

    /**
     * Root servers. __MAX__ has no URL and resolves to null.
     */
    enum ApiServer {
        LOGIN,
        PAY,
        __MAX__;

        /**
         * Resolved on each call, so it reflects the latest setUrls.
         */
        public String getBaseUrl() {
            return ApiConfig.getServerUrl(this);
        }
    }

    private static String getServerUrl(ApiServer server) {
        String url = null;
        switch (server) {
            case LOGIN:
                url = baseUrl;
                break;
            case PAY:
                // Falls back to baseUrl while no separate pay root is set.
                url = payUrl == null ? baseUrl : payUrl;
                break;
            default:
                break;
        }
        return url;
    }

    /**
     * Path segments forming a tree. A root entry carries an ApiServer, and a child carries a
     * parent and appends its own segment to the parent's path.
     */
    private enum ApiPathPrefix {
        LOGIN(ApiServer.LOGIN, "sdkcom/"),
        LOGIN_TEL(ApiConfig.ApiPathPrefix.LOGIN, "tel/"),
        BIND(ApiConfig.ApiPathPrefix.LOGIN, "bind/"),
        LOGIN_AUTH(ApiConfig.ApiPathPrefix.LOGIN, "auth/"),
        PAY(ApiServer.PAY, "sdkservice/"),
        __MAX__;

        private ApiServer server;
        private String path;
        private ApiPathPrefix parent;

        ApiPathPrefix() {
            this(null, null, null);
        }

        ApiPathPrefix(ApiConfig.ApiPathPrefix parent, String path) {
            this(null, parent, path);
        }

        ApiPathPrefix(ApiServer server, String path) {
            this(server, null, path);
        }

        ApiPathPrefix(ApiServer server, ApiConfig.ApiPathPrefix parent, String path) {
            this.server = server;
            this.parent = parent;
            this.path = path;
        }

        /**
         * Recurses to the root and concatenates the segments. For example, LOGIN_AUTH yields
         * LOGIN's baseUrl + "sdkcom/" followed by "auth/", giving baseUrl + "sdkcom/auth/".
         * __MAX__ has neither parent nor server and returns its null path.
         */
        public String getFullPath() {
            return parent != null ?
                    parent.getFullPath() + path : (server != null ? server.getBaseUrl() + path : path);
        }
    }

    /**
     * Every remote call the SDK addresses; each constant pairs a prefix with a file name.
     */
    public static enum Endpoint {
        LOGIN_REQ(ApiPathPrefix.LOGIN_AUTH, "lgn.lg"),
        GETTOKEN_REQ(ApiPathPrefix.LOGIN_AUTH, "getToken.lg"),
        GETUSERINFO_REQ(ApiPathPrefix.LOGIN_AUTH, "getUserInfo.lg"),
        GPRO_DREG(ApiPathPrefix.LOGIN, "dreg.lg"),
        REG_REQ(ApiPathPrefix.LOGIN, "reg.lg"),
        USER_AGREEMENT(ApiPathPrefix.LOGIN, "user/agreement.lg"),

        REG_TEL_REQ(ApiPathPrefix.LOGIN_TEL, "telReg.lg"),
        REG_GET_RV(ApiPathPrefix.LOGIN_TEL, "getRV.lg"),
        REG_GET_FPV(ApiPathPrefix.LOGIN_TEL, "gfpv.lg"),
        REG_VERIFY_CODE(ApiPathPrefix.LOGIN_TEL, "fpvf.lg"),
        REG_RPW(ApiPathPrefix.LOGIN_TEL, "rpw.lg"),

        REG_GET_BV(ApiPathPrefix.LOGIN_TEL, "getBV.lg"),
        REG_BIND_TEL(ApiPathPrefix.LOGIN_TEL, "bindTel.lg"),
        REG_GET_UBV(ApiPathPrefix.LOGIN_TEL, "getUBV.lg"),//解绑手机
        REG_UNBIND_TEL(ApiPathPrefix.LOGIN_TEL, "unbindTel.lg"),//解绑

        QUICK_LOGIN_REQ(ApiPathPrefix.LOGIN, "alg.lg"),
        QUICK_LOGIN_FB_REQ(ApiPathPrefix.LOGIN, "fkalg.lg"),//facebook
        QUICK_LOGIN_VK_REQ(ApiPathPrefix.LOGIN, "vkalg.lg"),//vkontakte
        QUICK_LOGIN_GP_REQ(ApiPathPrefix.LOGIN, "gpalg.lg"),//google g+
        MODIFY_PWD(ApiPathPrefix.LOGIN, "cpd.do"),
        ACCOUNT_LOGIN_UNLOCK(ApiPathPrefix.LOGIN, "unlockPwd.lg"),
        FEEDBACK(ApiPathPrefix.LOGIN, "fillUserEx.lg"),
        SEND_BIND_EMAIL(ApiPathPrefix.BIND, "sendBindEmail.lg"),
        UNBIND_EMAIL(ApiPathPrefix.BIND, "sendUnbindEmail.lg"),
        SEND_PWD_MODIFY_EMAIL(ApiPathPrefix.BIND, "sendPwResetEmail.lg"),
        // 用账号登录但没绑定邮箱或手机，找回密码时更新账号对应的邮箱
        UPDATE_PASS_WORD_AUTH_ACCOUNT(ApiPathPrefix.LOGIN_AUTH, "check_bind_tel_email.lg"),
        CHECK_EMAIL_LINK(ApiPathPrefix.BIND, "reset_validate_email_link.lg"),
        UPDATE_PWD_BY_EMAIL(ApiPathPrefix.BIND, "reset_pw_by_phone.lg"),

        //支付相关
        GPL_REQ(ApiPathPrefix.PAY, "gplist.do"),
        PGPL_REQ(ApiPathPrefix.PAY, "propPayTypeList.do"),
        GPM_QO(ApiPathPrefix.PAY, "qo.do"),
        NPM_REQ(ApiPathPrefix.PAY, "npm.do"),
        GET_GL_ORDER(ApiPathPrefix.PAY, "getglOrder.lg"),
        FEEDBACK_GL_RECORD(ApiPathPrefix.PAY, "glPayRecordu.lg"),
        FEEDBACK_GL_PROM_ORDER(ApiPathPrefix.PAY, "glPromOrder.lg"),
        FEEDBACK_GL_PROM_NOTIFY(ApiPathPrefix.PAY, "glPromNotify.lg"),
        GET_TW_ORDER(ApiPathPrefix.PAY, "getTwrOrder.lg"),
        FEEDBACK_TW_RECORD(ApiPathPrefix.PAY, "twmPayRecordu.lg"),
        GET_GASH_ORDER(ApiPathPrefix.PAY, "getgashOrder.lg"),
        GET_MYCARD_ORDER(ApiPathPrefix.PAY, "getMycardOrder.lg"),
        GET_MOL_ORDER(ApiPathPrefix.PAY, "getMolOrder.lg"),
        GET_MOL2_ORDER(ApiPathPrefix.PAY, "mol2Order.lg"),
        GET_FAREASTONE_RECORD(ApiPathPrefix.PAY, "getFareastoneOrder.lg"),
        FEEDBACK_FAREASTONE_RECORD(ApiPathPrefix.PAY, "farNotifyOrder.lg"),
        GET_FORTUMO_RECORD(ApiPathPrefix.PAY, "getFtOrder.lg"),
        FEEDBACK_FORTUMO_RECORD(ApiPathPrefix.PAY, "ftNotifyOrder.lg"),
        GET_MOPAY_RECORD(ApiPathPrefix.PAY, "getMopayOrder.lg"),
        GET_PAYPAL_RECORD(ApiPathPrefix.PAY, "getPaypalOrder.lg"),
        FEEDBACK_PAYPAL_RECORD(ApiPathPrefix.PAY, "notifyPaypalOrder.lg"),
        GET_UPAY_RECORD(ApiPathPrefix.PAY, "getUpayOrder.lg"),
        FEEDBACK_UPAY_RECORD(ApiPathPrefix.PAY, "notifyUpayOrder.lg"),
        GET_UNIPIN_RECORD(ApiPathPrefix.PAY, "getUnipinOrder.lg"),
        GET_BLUEP_RECDRD(ApiPathPrefix.PAY, "bluePayOrder.lg"),
        GET_GAMECASH_RECORD(ApiPathPrefix.PAY, "gameCashOrder.lg"),
        FEEDBACK_GAMECASH_RECORD(ApiPathPrefix.PAY, "gameCashBack.lg"),
        GET_MAXIN_RECORD(ApiPathPrefix.PAY, "getMaxisOrder.lg"),
        GET_CODAPAY_RECORD(ApiPathPrefix.PAY, "codapayOrder.lg"),
        GET_MOLWALLETPAL_RECORD(ApiPathPrefix.PAY, "getMolWallOrder.lg"),


        //日志相关
        LOG_REQ(ApiPathPrefix.LOGIN, "log.lg"),
        GPM_REQ(ApiPathPrefix.LOGIN, "gpm.do"),
        DSYN_REQ(ApiPathPrefix.LOGIN, "dsyn.do"),//设备同步
        GBL_REQ(ApiPathPrefix.LOGIN, "gbl.do"),//设备同步之后的校验
        GPRO_REQ(ApiPathPrefix.LOGIN, "gpro.do"),
        __MAX__;

        private ApiPathPrefix prefix;
        private String path;

        Endpoint() {
            this(null, null);
        }

        Endpoint(ApiPathPrefix prefix, String path) {
            this.prefix = prefix;
            this.path = path;
        }

        /**
         * Prefix full path plus the file name. For example, GPL_REQ becomes the pay root (or
         * baseUrl) + "sdkservice/gplist.do", and LOGIN_REQ becomes baseUrl + "sdkcom/auth/lgn.lg".
         * __MAX__ returns null.
         */
        public String getUrl() {
            return this.prefix != null ? this.prefix.getFullPath() + this.path : this.path;
        }

        /**
         * Returns the same value as getUrl: the full URL, not only the relative path.
         */
        public String getPath() {
            return getUrl();
        }
    }
}
