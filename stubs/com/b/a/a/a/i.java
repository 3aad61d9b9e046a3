package com.b.a.a.a;

/**
 * Stand-in for the billing library's transaction details.
 */
public class i {

    public final String productId;

    public i(String productId) {
        this.productId = productId;
    }
}
