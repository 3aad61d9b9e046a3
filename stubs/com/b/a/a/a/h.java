package com.b.a.a.a;

/**
 * Stand-in for the billing library's product details: a is the product id, o the price text.
 */
public class h {

    public final String a;
    public final String o;

    public h(String productId, String price) {
        this.a = productId;
        this.o = price;
    }
}
