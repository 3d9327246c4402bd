package com.velsalin.envconfig.schema;

public final class R {
    private R() {}

    public static final class style {
        public static final int EnvironmentValue = 2132017509;

        private style() {}
    }

    public static final class styleable {
        public static final int EnvironmentVariableSchema_chatUrl = 0;
        public static final int EnvironmentVariableSchema_clientId = 1;
        public static final int EnvironmentVariableSchema_domUrl = 2;
        public static final int EnvironmentVariableSchema_fireworkPortalUrl = 3;
        public static final int EnvironmentVariableSchema_fireworkTvUrl = 4;
        public static final int EnvironmentVariableSchema_launchDarklyKey = 5;
        public static final int EnvironmentVariableSchema_orgInfo = 6;
        public static final int EnvironmentVariableSchema_otoWssUrl = 7;
        public static final int EnvironmentVariableSchema_pixelUrl = 8;
        public static final int EnvironmentVariableSchema_redirectUrl = 9;
        public static final int[] EnvironmentVariableSchema = {2130968743, 2130968788, 2130968956, 2130969046, 2130969047, 2130969204, 2130969452, 2130969453, 2130969480, 2130969524};

        private styleable() {}
    }
}
