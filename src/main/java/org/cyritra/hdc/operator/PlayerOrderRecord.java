/*
 * Builds an order event that is committed in two steps. createOrder marks the record's state with
 * Integer.MIN_VALUE, and its commit only stamps the order time and sends nothing. getOrCreateOrder
 * with the same order id then reuses that record and sets the real state. That second commit
 * stamps the deal time and passes the record to the base commit, so one event carries both times.
 */
package org.cyritra.hdc.operator;

import android.content.Context;
import android.text.TextUtils;

import java.util.Date;

import org.cyritra.hdc.IPlayerOrder;
import org.cyritra.hdc.config.Config;
import org.cyritra.hdc.param.OrderParam;
import org.cyritra.hdc.util.Utils;

/**
 * 玩家订单
 */
public class PlayerOrderRecord extends BaseEvent implements IPlayerOrder {

    private static String typeName = "playerorder";
    /**
     * The last order record created, shared between createOrder and getOrCreateOrder.
     */
    private static PlayerOrderRecord instance = null;
    /**
     * Integer.MIN_VALUE means the order is placed but not yet settled.
     */
    private int state;
    private String orderId;

    private PlayerOrderRecord(Context context, String orderId, int state) {
        super(context, typeName);
        this.state = state;
        this.orderId = orderId;
        super.putString(OrderParam.ORDER_ID, orderId);
        setState(state);
        super.putString(OrderParam.CURRENCY, Config.getCurrency());
    }

    public static synchronized IPlayerOrder createOrder(Context context, String orderId) {
        instance = new PlayerOrderRecord(context, orderId, Integer.MIN_VALUE);
        return instance;
    }

    public static synchronized IPlayerOrder getOrCreateOrder(Context context, String orderId, int state) {
        // For example, createOrder("A1") and then getOrCreateOrder("A1", 1) reuse the record with
        // its order time. getOrCreateOrder("B2", 1) instead starts a fresh record without one.
        if (instance != null && instance.orderId.equals(orderId)) {
            // 继续使用并设置状态
            instance.setState(state);
        } else {
            // 创建新的
            instance = new PlayerOrderRecord(context, orderId, state);
        }
        return instance;
    }

    private IPlayerOrder setState(int state) {
        this.state = state;
        super.putInt(OrderParam.STATE, state);
        return this;
    }

    @Override
    protected void checkRequiredKeys() {
        super.checkRequiredKeys();
        super.warnIfNull(OrderParam.ORDER_ID
                , OrderParam.THIRD_ORDER_ID
                , OrderParam.STATE
                , OrderParam.ORDER_TIME
                , OrderParam.DEAL_TIME
                , OrderParam.ORDER_AMOUNT
                , OrderParam.CURRENCY
                , OrderParam.CHARGE
                , OrderParam.DONATE
                , OrderParam.GOLD_TYPE
                , OrderParam.ORDER_TYPE
                , OrderParam.ROLE_NAME
                , OrderParam.LEVEL
                , OrderParam.VIP_LEVEL);
    }

    @Override
    public String getEventName() {
        return typeName;
    }

    @Override
    public void commit(Context context) {
        // For a placed order, commit only records the time, and the record stays shared for the
        // later state update.
        if (Integer.MIN_VALUE == state) {
            super.putString(OrderParam.ORDER_TIME, Utils.formatDate(new Date()));
        } else {
            super.putString(OrderParam.DEAL_TIME, Utils.formatDate(new Date()));
            super.commit(context);
        }
    }

    @Override
    public IPlayerOrder setCharge(int charge) {
        super.putInt(OrderParam.CHARGE, charge);
        return this;
    }

    @Override
    public IPlayerOrder setCurrency(String currency) {
        // The constructor already stored Config's currency, so only a different value is written.
        if (!TextUtils.equals(Config.getCurrency(), currency)) {
            super.putString(OrderParam.CURRENCY, currency);
        }
        return this;
    }

    @Override
    public IPlayerOrder setDonate(int donate) {
        super.putInt(OrderParam.DONATE, donate);
        return this;
    }

    @Override
    public IPlayerOrder setGoldType(int goldType) {
        super.putInt(OrderParam.GOLD_TYPE, goldType);
        return this;
    }

    @Override
    public IPlayerOrder setLevel(int level) {
        super.putInt(OrderParam.LEVEL, level);
        return this;
    }

    @Override
    public IPlayerOrder setOrderAmount(long amount) {
        super.putLong(OrderParam.ORDER_AMOUNT, amount);
        return this;
    }

    @Override
    public IPlayerOrder setOrderType(String orderType) {
        super.putString(OrderParam.ORDER_TYPE, orderType);
        return this;
    }

    @Override
    public IPlayerOrder setRoleName(String roleName) {
        super.putString(OrderParam.ROLE_NAME, roleName);
        return this;
    }

    @Override
    public IPlayerOrder setThirdOrderId(String thirdOrderId) {
        super.putString(OrderParam.THIRD_ORDER_ID, thirdOrderId);
        return this;
    }

    @Override
    public IPlayerOrder setVipLevel(int vipLevel) {
        // Also hands the VIP level to Tracker, which later heartbeats read.
        Tracker.setVipLevel(vipLevel);
        super.putInt(OrderParam.VIP_LEVEL, vipLevel);
        return this;
    }
}
