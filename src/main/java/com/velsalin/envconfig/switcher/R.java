package com.velsalin.envconfig.switcher;

public final class R {
    private R() {}

    public static final class id {
        public static final int btnApply = 2131361954;
        public static final int btnClear = 2131361958;
        public static final int container = 2131362094;
        public static final int etConfig = 2131362217;
        public static final int rv = 2131362848;
        public static final int toolbar = 2131363053;
        public static final int tvEnv = 2131363095;
        public static final int tvTargetProcess = 2131363134;

        private id() {}
    }

    public static final class layout {
        public static final int env_activity_env_checker = 2131558585;
        public static final int env_activity_switcher = 2131558586;
        public static final int env_fragment_swithcer = 2131558587;
        public static final int env_item_env = 2131558588;

        private layout() {}
    }

    public static final class string {
        public static final int env_change_success = 2131952037;

        private string() {}
    }
}
