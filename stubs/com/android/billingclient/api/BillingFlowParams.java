// Stand-in for Google Play Billing's BillingFlowParams (early API shape): the SKU and SKU type a
// purchase flow is launched for.
package com.android.billingclient.api;

public class BillingFlowParams {
    private final String sku;
    private final String skuType;

    private BillingFlowParams(Builder builder) {
        this.sku = builder.sku;
        this.skuType = builder.skuType;
    }

    String getSku() {
        return sku;
    }

    String getSkuType() {
        return skuType;
    }

    public static class Builder {
        private String sku;
        private String skuType;

        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            this.skuType = type;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(this);
        }
    }
}
