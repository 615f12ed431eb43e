// Stand-in for Play billing, which is not rebuilt here: no store and no purchase. It answers unpaid;
// only a test's own call to setPaidForTest says otherwise.
package com.android.billingclient;

public final class Billing {

    private static boolean paid;

    public static boolean isPremium() {
        return paid;
    }

    public static void setPaidForTest(boolean value) {
        paid = value;
    }
}
