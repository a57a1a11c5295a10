package com.fennovio.nnjinfu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
