package com.lanrato.pfd;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
