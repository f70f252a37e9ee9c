/*
 * Builder for a payment order event; the STATE_ and GOLD_TYPE_ constants are int values for
 * OrderParam's numeric state and goldType fields.
 */
package org.cyritra.hdc;

public interface IPlayerOrder extends IBase {
    public static final int STATE_SUCCESS = 0;
    public static final int STATE_CANCEL = 1;
    public static final int STATE_FAIL = 2;
    /**
     * STATE_DEFAULT is -1, outside the 0 to 2 range of the three outcomes above.
     */
    public static final int STATE_DEFAULT = -1;

    public static final int GOLD_TYPE_CONSUME = 0;
    public static final int GOLD_TYPE_GOLD = 1;

    public IPlayerOrder setThirdOrderId(String orderId);
    public IPlayerOrder setOrderAmount(long amount);
    public IPlayerOrder setCurrency(String currency);
    /**
     * charge and donate are int here, while OrderParam declares them TYPE_DECIMAL.
     */
    public IPlayerOrder setCharge(int charge);
    public IPlayerOrder setDonate(int donate);
    public IPlayerOrder setGoldType(int goldType);
    public IPlayerOrder setOrderType(String orderType);
    public IPlayerOrder setRoleName(String roleName);
    public IPlayerOrder setLevel(int level);
    public IPlayerOrder setVipLevel(int vipLevel);
}
