// Stand-in for the Fortumo SDK's payment request: the service (id and secret), the text shown and
// the product name, as an intent for its payment screen (MpActivity).
package mp;

import android.content.Context;
import android.content.Intent;

public class PaymentRequest {
    final String serviceId;
    final String secret;
    final String displayString;
    final String productName;

    PaymentRequest(PaymentRequestBuilder b) {
        serviceId = b.serviceId;
        secret = b.secret;
        displayString = b.displayString;
        productName = b.productName;
    }

    public Intent toIntent(Context context) {
        return new Intent(context, MpActivity.class).putExtra("serviceId", serviceId).putExtra("secret", secret)
                .putExtra("display", displayString).putExtra("product", productName);
    }

    public static class PaymentRequestBuilder {
        String serviceId;
        String secret;
        String displayString;
        String productName;

        public PaymentRequestBuilder setService(String serviceId, String secret) {
            this.serviceId = serviceId;
            this.secret = secret;
            return this;
        }

        public PaymentRequestBuilder setDisplayString(String text) {
            displayString = text;
            return this;
        }

        public PaymentRequestBuilder setProductName(String name) {
            productName = name;
            return this;
        }

        public PaymentRequest build() {
            return new PaymentRequest(this);
        }
    }
}
