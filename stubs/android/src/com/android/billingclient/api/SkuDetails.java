// Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api.SkuDetails).
// Built from the store's product JSON; plain fields, so Gson round-trips it.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String productId;
    final String type;
    private final String price;
    private final String priceCurrencyCode;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        productId = o.getString("productId");
        type = o.optString("type", BillingClient.SkuType.INAPP);
        price = o.optString("price");
        priceCurrencyCode = o.optString("price_currency_code");
    }

    public String getSku() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
