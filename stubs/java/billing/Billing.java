/* Stand-in for the payment service (WeChat Pay / Alipay), which is not rebuilt here: every payment
 * ends unpaid, unless a test's own call sets the outcome with setPaidForTest. */
package billing;

import android.os.Handler;
import android.os.Looper;

public class Billing {

    public interface Result {
        void onResult(boolean paid, String transactionId);
    }

    private static boolean paid;

    /** For tests only. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    /** Asks the service to pay an order; its answer comes on the main looper. */
    public static void pay(String orderId, int amount, int payMethod, final Result result) {
        final boolean outcome = paid;
        final String transactionId = outcome ? "tx-" + orderId : "";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                result.onResult(outcome, transactionId);
            }
        });
    }
}
