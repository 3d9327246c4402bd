package com.zendevia.oto.vc;

public final class R {
    private R() {}

    public static final class layout {
        public static final int vc_activity_video_chat = 2131558812;
        public static final int vc_fragment_video_chat = 2131558813;

        private layout() {}
    }

    public static final class color {
        public static final int vc_white = 2131100380;
        public static final int vc_video_chat_background = 2131100379;

        private color() {}
    }

    public static final class drawable {
        public static final int vc_bg_black_gradient = 2131231387;
        public static final int vc_bg_blue_button = 2131231388;
        public static final int vc_bg_dialog = 2131231389;
        public static final int vc_ic_camera = 2131231390;
        public static final int vc_ic_camera_off = 2131231391;
        public static final int vc_ic_camera_on = 2131231392;
        public static final int vc_ic_camera_switcher = 2131231393;
        public static final int vc_ic_dom = 2131231394;
        public static final int vc_ic_green_dot = 2131231395;
        public static final int vc_ic_hang_up = 2131231396;
        public static final int vc_ic_hang_up_disabled = 2131231397;
        public static final int vc_ic_hang_up_enabled = 2131231398;
        public static final int vc_ic_microphone = 2131231399;
        public static final int vc_ic_microphone_off = 2131231400;
        public static final int vc_ic_microphone_on = 2131231401;
        public static final int vc_ic_red_dot = 2131231402;

        private drawable() {}
    }

    public static final class id {
        public static final int connecting = 2131362089;
        public static final int controller = 2131362103;
        public static final int flipCamera = 2131362331;
        public static final int fragmentContainer = 2131362334;
        public static final int goToDom = 2131362352;
        public static final int inviteVisitorTurnOnCamera = 2131362457;
        public static final int muteCamera = 2131362667;
        public static final int muteMic = 2131362668;
        public static final int waitting = 2131363235;
        public static final int hangUp = 2131362378;
        public static final int previewArea = 2131362780;
        public static final int previewContainer = 2131362781;
        public static final int bottomDecorator = 2131361931;
        public static final int space = 2131362929;

        private id() {}
    }
}
