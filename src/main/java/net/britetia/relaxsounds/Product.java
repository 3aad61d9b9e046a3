package net.britetia.relaxsounds;

/**
 * Products sold in the app.
 */
public enum Product {
	/**
	 * getProductId returns this string, not the constant's name, so renaming the constant leaves
	 * the id unchanged.
	 */
	AD_FREE("ad_free");

	private final String productId;

	Product(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}

	/**
	 * No key ships with this build.
	 */
	public static String getPublicKey() {
		return null;
	}
}
