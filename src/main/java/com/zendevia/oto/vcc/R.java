package com.zendevia.oto.vcc;

public final class R {
    private R() {}

    public static final class layout {
        public static final int vcc_widget_preview_container = 2131558814;

        private layout() {}
    }

    public static final class drawable {
        public static final int vcc_bg_circle_avatar = 2131231403;
        public static final int vcc_ic_avatar = 2131231404;

        private drawable() {}
    }

    public static final class id {
        public static final int bigContainer = 2131361921;
        public static final int bigCover = 2131361922;
        public static final int smallContainer = 2131362921;
        public static final int smallCover = 2131362922;
        public static final int textAvatar = 2131363016;

        private id() {}
    }
}
