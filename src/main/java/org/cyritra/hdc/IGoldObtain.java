/*
 * Builder for a gold-obtained event whose setters mirror the GoldParam fields and return the
 * builder for chaining.
 */
package org.cyritra.hdc;

public interface IGoldObtain extends IBase {
    /**
     * Values for setReason, which GoldParam.REASON declares as TYPE_NUMBER; for example, a task
     * reward passes REASON_TASK, which is 1.
     */
    public static final int REASON_CHARGE = 0;
    public static final int REASON_TASK = 1;
    public static final int REASON_EXCHANGE = 2;
    public static final int REASON_OTHER = 3;

    /**
     * The amount fields are long, and GoldParam declares them as TYPE_DECIMAL, the decimal type.
     */
    public IGoldObtain setAmount(long amount);
    public IGoldObtain setReason(int reason);
    public IGoldObtain setSubReason(String subReason);
    /**
     * The Detail and Current setters each come in free, donate and charge variants, one for each
     * GoldParam field of the same name.
     */
    public IGoldObtain setGoldDetailFree(long amount);
    public IGoldObtain setGoldDetailDonate(long amount);
    public IGoldObtain setGoldDetailCharge(long amount);
    public IGoldObtain setGoldCurrentFree(long amount);
    public IGoldObtain setGoldCurrentDonate(long amount);
    public IGoldObtain setGoldCurrentCharge(long amount);
    /**
     * These match GoldParam's ROLE_NAME string and its LEVEL and VIP_LEVEL numeric fields.
     */
    public IGoldObtain setRoleName(String roleName);
    public IGoldObtain setLevel(int level);
    public IGoldObtain setVipLevel(int vipLevel);
}
