/*
 * Gold event fields: the amount and six detail and current balances are decimals, reason, level
 * and vipLevel are numbers, and the rest are strings.
 */
package org.cyritra.hdc.param;

public enum GoldParam implements ParamDef {
    /**
     * The amount and every gold detail field are declared as TYPE_DECIMAL, the decimal type.
     */
    AMOUNT("amount", 0, TYPE_DECIMAL),
    CURRENCY("currency"),
    /**
     * Holds an IGoldObtain.REASON_ value from 0 to 3.
     */
    REASON("reason",0, TYPE_NUMBER),
    SUB_REASON("subReason"),
    GOLD_DETAIL_FREE("goldDetailFree", 0, TYPE_DECIMAL),
    GOLD_DETAIL_DONATE("goldDetailDonate", 0, TYPE_DECIMAL),
    GOLD_DETAIL_CHARGE("goldDetailCharge", 0, TYPE_DECIMAL),
    GOLD_CURRENT_FREE("goldCurrentFree", 0, TYPE_DECIMAL),
    GOLD_CURRENT_DONATE("goldCurrentDonate", 0, TYPE_DECIMAL),
    GOLD_CURRENT_CHARGE("goldCurrentCharge", 0, TYPE_DECIMAL),
    /**
     * Role name falls back to TYPE_STRING through the two-argument constructor.
     */
    ROLE_NAME("roleName"),
    LEVEL("level", 0, TYPE_NUMBER),
    VIP_LEVEL("vipLevel",0, TYPE_NUMBER)
    ;

    int requiredCode;
    String key;
    int type;

    GoldParam(String key){
        this(key, 0);
    }

    GoldParam(String key, int requiredCode){
        this(key, requiredCode, TYPE_STRING);
    }

    GoldParam(String key, int requiredCode, int type){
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
        // Every constant here passes code 0, so all of them report required.
        return requiredCode == 0;
    }

    @Override
    public int getType() {
        return type;
    }
}
