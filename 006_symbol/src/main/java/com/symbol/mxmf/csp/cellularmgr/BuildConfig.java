package com.symbol.mxmf.csp.cellularmgr;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
