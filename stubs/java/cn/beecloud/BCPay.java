// Stand-in for the BeeCloud payment SDK: no payment service is part of this build. It keeps the
// registered app id and answers every payment "UNPAID"; only a test's own call of setPaid marks a
// bill paid, and then a payment of that bill by a registered app answers "SUCCESS".
package cn.beecloud;

import java.util.HashSet;
import java.util.Set;

public class BCPay {
    public static final String RESULT_SUCCESS = "SUCCESS";
    public static final String RESULT_UNPAID = "UNPAID";
    private static String appId;
    private static final Set<String> paid = new HashSet<String>();

    public interface BCCallback {
        void done(String result);
    }

    public static void setAppIdAndSecret(String id, String secret) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    /** Pays the bill (billNum) of totalFee cents. */
    public static void reqPaymentAsync(String title, int totalFee, String billNum, BCCallback callback) {
        boolean done;
        synchronized (paid) {
            done = appId != null && paid.contains(billNum);
        }
        callback.done(done ? RESULT_SUCCESS : RESULT_UNPAID);
    }

    /** For tests only: marks the bill paid. */
    public static void setPaid(String billNum) {
        synchronized (paid) {
            paid.add(billNum);
        }
    }
}
