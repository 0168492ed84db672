package com.service.auth;

public final class ResourceIds {

	public static final int iconResId = 2130837509;
}
