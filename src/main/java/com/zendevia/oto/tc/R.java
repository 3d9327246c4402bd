package com.zendevia.oto.tc;

/** IDs of resources */
public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int tc_extra_color = 2131100365;
    }

    public static final class dimen {
        private dimen() {}

        public static final int tc_message_box_min_height = 2131165865;

        public static final int tc_space_extra_content = 2131165866;

        public static final int tc_text_box_horizontal_margin = 2131165867;
    }

    public static final class drawable {
        private drawable() {}

        public static final int tc_bg_input_box = 2131231377;

        public static final int tc_bg_msg_content = 2131231378;

        public static final int tc_bg_send = 2131231379;

        public static final int tc_bg_start_session = 2131231380;

        public static final int tc_ic_send = 2131231381;
    }

    public static final class id {
        private id() {}

        public static final int attachmentRoot = 2131361901;

        public static final int decoration = 2131362128;

        public static final int receivedCommonAttachmentRoot = 2131362813;

        public static final int receivedImageAttachmentRoot = 2131362814;

        public static final int receivedMultiAttachmentRoot = 2131362815;

        public static final int receivedTextMsgRoot = 2131362816;

        public static final int sentCommonAttachmentRoot = 2131362901;

        public static final int sentImageAttachmentRoot = 2131362902;

        public static final int sentMultiAttachmentRoot = 2131362903;

        public static final int sentTextMsgRoot = 2131362904;

        public static final int shortcutRoot = 2131362910;

        public static final int tc_attachment_flag = 2131363009;

        public static final int timeLabel = 2131363039;

        public static final int accept = 2131361807;

        public static final int acceptBusy = 2131361808;

        public static final int acceptContainer = 2131361809;

        public static final int add = 2131361871;

        public static final int anchor = 2131361883;

        public static final int attachmentContainer = 2131361899;

        public static final int attachmentLayout = 2131361900;

        public static final int attachmentsRv = 2131361902;

        public static final int bottomDecoration = 2131361930;

        public static final int clearAttachment = 2131362059;

        public static final int commonAttachmentRoot = 2131362078;

        public static final int constraints = 2131362093;

        public static final int content = 2131362097;

        public static final int decline = 2131362125;

        public static final int declineContainer = 2131362126;

        public static final int download = 2131362168;

        public static final int errorIcon = 2131362212;

        public static final int errorTip = 2131362213;

        public static final int errorTipContainer = 2131362214;

        public static final int extra = 2131362287;

        public static final int fileLength = 2131362299;

        public static final int filename = 2131362300;

        public static final int hLine = 2131362376;

        public static final int handleCallContainer = 2131362377;

        public static final int icon = 2131362408;

        public static final int imageAttachmentPreview = 2131362432;

        public static final int imageDecoration = 2131362433;

        public static final int messageBox = 2131362623;

        public static final int messageContainer = 2131362624;

        public static final int messageDecoration = 2131362627;

        public static final int preview = 2131362779;

        public static final int progressBar = 2131362798;

        public static final int recyclerView = 2131362819;

        public static final int send = 2131362898;

        public static final int shortcut = 2131362909;

        public static final int startSession = 2131362951;

        public static final int subtitle = 2131362965;

        public static final int systemMessage = 2131362982;

        public static final int textInput = 2131363018;

        public static final int time = 2131363038;

        public static final int tip = 2131363041;

        public static final int title = 2131363044;

        public static final int typeState = 2131363184;
    }

    public static final class layout {
        private layout() {}

        public static final int tc_fragment_float_message = 2131558774;

        public static final int tc_fragment_message = 2131558775;

        public static final int tc_fragment_message2 = 2131558776;

        public static final int tc_item_common_pending_attachment = 2131558777;

        public static final int tc_item_image_pending_attachment = 2131558778;

        public static final int tc_item_received_common_attachment = 2131558779;

        public static final int tc_item_received_image_attachment = 2131558780;

        public static final int tc_item_received_media_msg = 2131558781;

        public static final int tc_item_received_text_msg = 2131558782;

        public static final int tc_item_sent_common_attachment = 2131558783;

        public static final int tc_item_sent_image_attachment = 2131558784;

        public static final int tc_item_sent_media_msg = 2131558785;

        public static final int tc_item_sent_text_msg = 2131558786;

        public static final int tc_item_system_msg = 2131558787;

        public static final int tc_item_text_snippet = 2131558788;

        public static final int tc_item_time_label = 2131558789;

        public static final int tc_layout_common_attachment = 2131558790;

        public static final int tc_layout_image_attachment = 2131558791;

        public static final int tc_layout_sent_common_attachment = 2131558792;

        public static final int tc_popup_text_snippets = 2131558793;
    }

    public static final class style {
        private style() {}

        public static final int tc_text_msg_style = 2132018384;
    }
}
