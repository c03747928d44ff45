package com.dorroto.sdk.amberadsdk.pubnative;

public final class R {

    public static final class drawable {
        public static final int close = 2131165318;
        public static final int mute = 2131165392;
        public static final int pn_circular_progress = 2131165405;
        public static final int replay = 2131165408;
        public static final int skip = 2131165421;
        public static final int unmute = 2131165430;
    }

    public static final class dimen {
        public static final int close_view_size = 2131099732;
        public static final int mute_view_size = 2131099776;
        public static final int replay_view_size = 2131099792;
        public static final int skip_view_size = 2131099793;
    }

    public static final class layout {
        public static final int content_info_layout = 2131492916;
        public static final int controls = 2131492917;
        public static final int end_card = 2131492923;
        public static final int player_count_down = 2131492956;
    }

    public static final class id {
        public static final int closeView = 2131296377;
        public static final int count_down = 2131296394;
        public static final int endCardLayout = 2131296445;
        public static final int endCardView = 2131296446;
        public static final int ic_context_icon = 2131296482;
        public static final int muteView = 2131296535;
        public static final int replayView = 2131296585;
        public static final int skipView = 2131296614;
        public static final int textureView = 2131296651;
        public static final int tv_context_text = 2131296669;
        public static final int videoPlayerLayout = 2131296680;
        public static final int view_progress_bar = 2131296681;
        public static final int view_progress_text = 2131296682;
    }
}
