package com.calvevik.dicthien;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
