/*
 * Static entry point of the SDK. init stores the application context in Tracker and starts
 * OperatorService. The setters copy identity and debug values into Tracker or Config. The factory
 * methods return one builder per event kind, each created from Tracker.appContext. Call init
 * before any factory method, because they all read that shared field. Callers fill a returned
 * builder through its chained setters and finish it with commit(Context) from IBase.
 */
package org.cyritra.hdc;

import android.content.Context;
import android.content.Intent;

import org.cyritra.hdc.config.Config;
import org.cyritra.hdc.operator.CustomEvent;
import org.cyritra.hdc.operator.GoldObtainEvent;
import org.cyritra.hdc.operator.HdcCenter;
import org.cyritra.hdc.operator.OperatorService;
import org.cyritra.hdc.operator.PlayerFightRecord;
import org.cyritra.hdc.operator.PlayerLoginRecord;
import org.cyritra.hdc.operator.PlayerLogoutRecord;
import org.cyritra.hdc.operator.PlayerOrderRecord;
import org.cyritra.hdc.operator.PlayerRegisterRecord;
import org.cyritra.hdc.operator.PlayerStageRecord;
import org.cyritra.hdc.operator.PlayerTaskOperator;
import org.cyritra.hdc.operator.Tracker;

public class HDCCenter {


    /**
     * 初始化
     * @param appContext
     */
    public static void init(Context appContext){

        // Stored first, because every factory method below passes this field on; until it is set
        // they receive whatever Tracker.appContext already holds.
        Tracker.appContext = appContext;

        /** 启动服务 */
        Intent intent = new Intent(appContext, OperatorService.class);
        // The service is started only after the context field is set.
        appContext.startService(intent);
    }

    public static void setKey(String key){ Tracker.setKey(key); }

    /**
     * 设置渠道id
     * @param channelId
     */
    public static void setChannelId(String channelId){
        Tracker.setChannelId(channelId);
    }

    /**
     * 设置游戏数字id
     * @param id
     */
    public static void setGameId(int id){
        Tracker.setGameId(id);
    }

    /**
     * 设置游戏的服务器id
     * @param serverId
     */
    public static void setGameServerId(int serverId){
        Tracker.setGameServerId(serverId);
    }

    /**
     * 设置接入游戏的用户id
     * @param gameUserId
     */
    public static void setGameUserId(String gameUserId){
        Tracker.setGameUserId(gameUserId);
    }

    /**
     * 设置角色
     * @param roleId
     */
    public static void setRole(String roleName, String roleId){
        // Note the order: this method takes roleName first, but roleId is the first argument
        // passed to Tracker.setRole.
        Tracker.setRole(roleId, roleName);
    }
    /**
     * 登录第三方平台生成的用户id
     * @param thirdUserId
     */
    public static void setThirdUserId(String thirdUserId){
        Tracker.setThirdUserId(thirdUserId);
    }

    /**
     * 是否开启调试模式
     * @param debug
     */
    public static void setDebug(boolean debug){
        // Also chooses the sandbox server in Config.getServerUrl when the hdc.server.url property
        // is absent.
        Config.debug = debug;
    }

    public static void setDebugToken(String token){
        Config.debugToken = token;
    }


    /**
     * Despite the name, this only stops the heartbeats of the HdcCenter instance.
     */
    public static void quitGame(Context context){

        HdcCenter.getInstance(context)
                .stopHeartbeat();

    }


    /**
     * 激活上报
     */
    public static void enterGame(Context context) {

        // Uses the caller's context, not Tracker.appContext.
        Tracker.reportActive(context);

    }


    public static IPlayerLogin playerLogin(){
        return PlayerLoginRecord.createNew(Tracker.appContext);
    }


    public static IPlayerLogout playerLogout(){
        return PlayerLogoutRecord.newInstance(Tracker.appContext);
    }

    public static IPlayerRegister playerRegister(){
        return PlayerRegisterRecord.newInstance(Tracker.appContext);
    }

    /**
     * Starts an order through createOrder, which takes only the third-party order id.
     */
    public static IPlayerOrder orderStart(String thirdOrderId){
        return PlayerOrderRecord.createOrder(Tracker.appContext,thirdOrderId);
    }

    /**
     * Unlike orderStart, this goes through getOrCreateOrder and also passes the outcome, such as
     * IPlayerOrder.STATE_SUCCESS (0) or STATE_FAIL (2).
     */
    public static IPlayerOrder orderComplete(String thirdOrderId, int state){
        return PlayerOrderRecord.getOrCreateOrder(Tracker.appContext,thirdOrderId,state);
    }

    public static IGoldObtain goldObtain(){
        return GoldObtainEvent.create(Tracker.appContext);
    }

    /**
     * startStage calls createNew while passStage calls getInstance, so beginning and finishing a
     * stage use different factory calls.
     */
    public static IPlayerStage startStage(){
        return PlayerStageRecord.createNew(Tracker.appContext);
    }

    public static IPlayerStage passStage(){
        return PlayerStageRecord.getInstance(Tracker.appContext);
    }


    /**
     * Same split as for stages: createInstance here, getInstance in passTask.
     */
    public static IPlayerTask startTask(){
        return PlayerTaskOperator.createInstance(Tracker.appContext);
    }

    public static IPlayerTask passTask(){
        return PlayerTaskOperator.getInstance(Tracker.appContext);
    }

    public static IPlayerFight finishFight(){
        return PlayerFightRecord.getInstance(Tracker.appContext);
    }

    public static ICustom newCustom(){
        return CustomEvent.create(Tracker.appContext);
    }

}
