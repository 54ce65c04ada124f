package com.symbol.datawedge;

public final class R {
    public static final class styleable {
        public static final int[] numberpicker;

        static {
            int[] attrs = new int[4];
            attrs[0] = 2130771968;
            attrs[1] = 2130771969;
            attrs[2] = 2130771970;
            attrs[3] = 2130771971;
            numberpicker = attrs;
        }
    }
}
