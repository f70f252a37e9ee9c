// Stand-in for the Fortumo SDK's payment request: the service to bill, as an intent for its
// payment screen (MpActivity). The secret, the text shown and the product name are taken and
// dropped, since nothing here reads them.
package mp;

import android.content.Context;
import android.content.Intent;

public class PaymentRequest {
    final String serviceId;

    PaymentRequest(PaymentRequestBuilder builder) {
        serviceId = builder.serviceId;
    }

    public Intent toIntent(Context context) {
        return new Intent(context, MpActivity.class).putExtra("serviceId", serviceId);
    }

    public static class PaymentRequestBuilder {
        String serviceId;

        public PaymentRequestBuilder setService(String serviceId, String secret) {
            this.serviceId = serviceId;
            return this;
        }

        public PaymentRequestBuilder setDisplayString(String text) {
            return this;
        }

        public PaymentRequestBuilder setProductName(String name) {
            return this;
        }

        public PaymentRequest build() {
            return new PaymentRequest(this);
        }
    }
}
