// Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api.Purchase).
// Built from the store's purchase JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {

    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String productId;
    private final String purchaseToken;
    private final int purchaseState;
    private final boolean acknowledged;

    /**
     * The signature argument is ignored here. The library keeps it for getSignature. It also reads
     * productId and the token with optString, so a missing key does not throw there as getString
     * does here.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        productId = o.getString("productId");
        purchaseToken = o.getString("purchaseToken");
        // The store's JSON says 0 for purchased and 2 for pending
        int s = o.optInt("purchaseState", 0);
        purchaseState = s == 0 ? PurchaseState.PURCHASED : s == 2 ? PurchaseState.PENDING : PurchaseState.UNSPECIFIED_STATE;
        acknowledged = o.optBoolean("acknowledged", false);
    }

    public String getSku() {
        return productId;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
