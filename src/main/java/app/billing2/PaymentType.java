/*
 * Maps stored integer codes to payment tiers: each constant carries its code in value, and the
 * companion's fromValue scans the constants for a matching code.
 */
package app.billing2;

public enum PaymentType {
    Free(0),
    Rewarded(1),
    Premium(2);

    public static final PaymentTypeCompanion companion = new PaymentTypeCompanion();

    public final int value;

    PaymentType(int value) {
        this.value = value;
    }

    public static final class PaymentTypeCompanion {
        public PaymentTypeCompanion() {
        }

        // Unknown values fall back to Free
        public final PaymentType fromValue(int value) {
            PaymentType[] values = PaymentType.values();
            int length = values.length;
            // Linear scan over the three constants; for example fromValue(2) returns Premium,
            // while 7 or -1 match nothing and fall through to Free.
            for (int index = 0; index < length; index++) {
                PaymentType paymentType = values[index];
                if (paymentType.value == value) {
                    return paymentType;
                }
            }
            return PaymentType.Free;
        }
    }
}
