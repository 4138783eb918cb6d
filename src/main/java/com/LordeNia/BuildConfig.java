package com.LordeNia;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
