// Stand-in for Google Play Billing (com.android.billingclient.api.Purchase): a purchase as the store
// reports it, read from its JSON. The stand-in client never makes one; a test may.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final JSONObject parsedJson;

    /**
     * The signature is dropped here; Play Billing's Purchase keeps it.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.parsedJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() {
        return parsedJson.optString("productId");
    }
}
