package com.zalvitra;

public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean("false");
}
