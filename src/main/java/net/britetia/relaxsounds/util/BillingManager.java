/*
 * Turns the callbacks that the object in billing makes on this class into BillingListener events,
 * keyed by the app's Product list. The constructor records each product id both in a list for
 * queries and as a key to its Product. Incoming ids not in that map are ignored. queryPurchases
 * starts two background tasks: one whose true result repeats the readiness check, and one that
 * loads entries for the listed ids and reports each known product. Errors go to the listener and
 * to analytics.
 */
package net.britetia.relaxsounds.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.britetia.relaxsounds.Product;
import net.britetia.relaxsounds.analytics.AnalyticsEvent;

public class BillingManager implements com.b.a.a.a.c.b {

	private BillingListener listener;
	private ArrayList<String> skuIds;
	private HashMap<String, Product> productMap;

	private com.b.a.a.a.c billing;

	public interface BillingListener {

		void onBillingReady();

		void onBillingError(int errorCode, Throwable error);

		void onProductPurchased(Product product);

		void onProductDetails(Product product, com.b.a.a.a.h details);
	}

	public BillingManager(final Context context, final String publicKey,
						  Product[] products, BillingListener listener) {
		this.billing = new com.b.a.a.a.c(context, publicKey, this);
		this.listener = listener;

		skuIds = new ArrayList<String>();
		productMap = new HashMap<String, Product>();

		// A duplicate product id is added to skuIds twice, while the map keeps the last Product
		// for it.
		for (Product p : products) {
			skuIds.add(p.getProductId());
			productMap.put(p.getProductId(), p);
		}
	}

	public void destroy() {
		billing.c();
	}

	public void purchase(Activity activity, Product product) {
		billing.a(activity, product.getProductId());
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return billing.a(requestCode, resultCode, data);
	}

	/**
	 * Notifies the listener only when the id belongs to a configured product.
	 */
	@Override
	public void a(String s, com.b.a.a.a.i purchaseInfo) {
		Product p = productMap.get(s);
		if (p != null) {
			listener.onProductPurchased(p);
		}
	}

	/**
	 * Readiness is reported only if at least one configured id passes the check in hasAnySku.
	 * Otherwise nothing is signalled.
	 */
	@Override
	public void a() {
		if (hasAnySku(billing, skuIds)) {
			listener.onBillingReady();
		}
	}

	public void onPurchasesLoaded(List<com.b.a.a.a.h> purchases) {
		// Each entry's a value is used as the productMap key. Entries with unknown ids are
		// skipped.
		for (com.b.a.a.a.h p : purchases) {
			Product product = productMap.get(p.a);
			if (product != null) {
				listener.onProductDetails(product, p);
			}
		}
	}

	/**
	 * The listener hears first, then analytics. A null error is recorded only through its code.
	 */
	@Override
	public void a(int errorCode, Throwable error) {
		listener.onBillingError(errorCode, error);
		Tracker.trackEventWithParams(AnalyticsEvent.REMOVE_ADS_ERROR, "Error code: " + String.valueOf(errorCode));
		if (error != null) {
			Tracker.trackException(error);
		}
	}

	/**
	 * This callback refreshes by running queryPurchases.
	 */
	@Override
	public void b() {
		queryPurchases();
	}

	public void queryPurchases() {
		// Both tasks run at the same time on the shared pool, so their results can arrive in
		// either order.
		new PurchaseChecker().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		new InventoryLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private boolean hasAnySku(com.b.a.a.a.c bp, ArrayList<String> skuIds) {

		for (String sku : skuIds) {
			if (bp.a(sku)) {
				return true;
			}
		}

		return false;
	}

	private class PurchaseChecker extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			return billing.e();
		}

		@Override
		protected void onPostExecute(Boolean success) {
			// onPostExecute runs on the main thread, so a true result repeats the readiness check
			// there and may call onBillingReady again.
			if (success) {
				a();
			}
		}
	}

	private class InventoryLoader extends AsyncTask<Void, Void, List<com.b.a.a.a.h>> {

		@Override
		protected List<com.b.a.a.a.h> doInBackground(Void... params) {
			return billing.a(skuIds);
		}

		@Override
		protected void onPostExecute(List<com.b.a.a.a.h> purchases) {
			// A null or empty list produces no callbacks.
			if (purchases != null && purchases.size() > 0) {
				onPurchasesLoaded(purchases);
			}
		}
	}

	public static boolean isBillingSupported(final Context context) {
		return com.b.a.a.a.c.a(context);
	}
}
