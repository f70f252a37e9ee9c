/*
 * Order fields: ids, times, currency and names as strings, state, goldType and levels as numbers,
 * and the amount, charge and donate as decimals.
 */
package org.cyritra.hdc.param;

public enum OrderParam implements ParamDef {
    ORDER_ID("orderId"),
    THIRD_ORDER_ID("thirdOrderId"),
    /**
     * Holds an IPlayerOrder.STATE_ value, such as 0 for success.
     */
    STATE("state", 0, TYPE_NUMBER),
    ORDER_TIME("orderTime"),
    /**
     * DEAL_TIME is the only constant with code 1, so it is the only optional field; being given no
     * type, it is a string.
     */
    DEAL_TIME("dealTime", 1),
    ORDER_AMOUNT("orderAmount", 0, TYPE_DECIMAL),
    CURRENCY("currency"),
    CHARGE("charge", 0, TYPE_DECIMAL),
    DONATE("donate", 0, TYPE_DECIMAL),
    GOLD_TYPE("goldType", 0, TYPE_NUMBER),
    ORDER_TYPE("orderType"),
    ROLE_NAME("roleName"),
    LEVEL("level", 0, TYPE_NUMBER),
    VIP_LEVEL("vipLevel", 0, TYPE_NUMBER)
    ;

    String key;
    int requiredCode;
    int type;

    OrderParam(String key){
        this(key, 0);
    }

    OrderParam(String key, int requiredCode){
        this(key, requiredCode, TYPE_STRING);
    }

    OrderParam(String key, int requiredCode, int type){
        this.key = key;
        this.requiredCode = requiredCode;
        this.type = type;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean isRequired() {
        return requiredCode == 0;
    }

    @Override
    public int getType() {
        return type;
    }
}
