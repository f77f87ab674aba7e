// Stand-in for the billing client's parameters (see BillingService in stubs/). Kind 0 queries the
// purchases of a product type, 1 acknowledges a purchase token, 2 buys a product; value holds it.
package billing;

public final class BillingParams {
    public final int kind;
    public String value;

    public BillingParams(int kind) {
        this.kind = kind;
    }

    public static BillingParams newBuilder() {
        return new BillingParams(0);
    }

    public BillingParams build() {
        return this;
    }
}
