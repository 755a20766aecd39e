package com.di.httpsim;

public final class R {
    private R() {}

    public static final class mipmap {
        public static final int ic_launcher = 0x7f100000;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 0x7f140233;

        private string() {}
    }
}
