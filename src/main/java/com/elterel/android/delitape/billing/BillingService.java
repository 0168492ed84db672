package com.elterel.android.delitape.billing;

import android.content.Context;

/**
 * Stand-in for the in-app billing service: it holds the context it is given and knows of no
 * purchases, so the app stays unpaid; the purchase state itself is kept by AppSettings.
 */
public final class BillingService {
	private Context context;

	public final void setContext(Context context) {
		this.context = context;
	}
}
