// Stand-in for the Fortumo SDK's constants (billing status of a payment).
package mp;

public class MpUtils {
    public static final int MESSAGE_STATUS_PENDING = 1;
    public static final int MESSAGE_STATUS_BILLED = 2;
    public static final int MESSAGE_STATUS_FAILED = 3;
}
