// Stand-in for the billing client's purchase: its JSON, with the members that UpgradeToPRO reads.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public final class Purchase {
    /** The purchase's JSON: productIds, purchaseToken, purchaseState, acknowledged. */
    public final JSONObject c;

    /**
     * Takes only the JSON, unlike the billing library's Purchase, whose constructor also takes a
     * signature.
     */
    public Purchase(String json) throws JSONException {
        c = new JSONObject(json);
    }

    /** The product ids. */
    public ArrayList<String> a() {
        ArrayList<String> ids = new ArrayList<>();
        JSONArray array = c.optJSONArray("productIds");
        for (int i = 0; array != null && i < array.length(); i++) ids.add(array.optString(i));
        return ids;
    }

    /** The purchase token. */
    public String b() {
        return c.optString("purchaseToken", null);
    }
}
