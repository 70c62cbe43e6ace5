package com.sylavel.api.config;

public final class R {
    public static final class string {
        public static final int app_config_file_name_prefix = 0x7f13003b;
        private string() {}
    }
}
