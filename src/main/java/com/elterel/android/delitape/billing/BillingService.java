package com.elterel.android.delitape.billing;

import android.content.Context;

/**
 * Stand-in for the in-app billing service: it knows of no
 * purchases, so the app stays unpaid; the purchase state itself is kept by AppSettings.
 */
public final class BillingService {

	/**
	 * The context is ignored; calling this has no effect.
	 */
	public final void setContext(Context context) {
	}
}
