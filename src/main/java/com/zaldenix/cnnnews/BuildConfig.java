package com.zaldenix.cnnnews;

/**
 * Automatically generated file. DO NOT MODIFY NEW
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
