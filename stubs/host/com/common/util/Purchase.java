// Stand-in for the Google Play in-app billing helper's purchase (a billing service, not rebuilt
// here): what a paid answer carries.
package com.common.util;

public class Purchase {
    private final String orderId;

    public Purchase(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
