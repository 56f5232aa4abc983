package com.alteza.rivalkingdoms.resources;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int app_icon=0x7f040001;
        public static final int ic_attack=0x7f040017;
        public static final int ic_background=0x7f040018;
        public static final int ic_chat=0x7f040019;
        public static final int ic_foreground=0x7f04001a;
        public static final int ic_notification=0x7f04001c;
        public static final int ic_play=0x7f04001d;
        public static final int ic_reply=0x7f04001e;
        public static final int notify_panel_notification_icon_bg=0x7f04002a;
        public static final int titan=0x7f04002b;

        private drawable() {}
    }
    public static final class id {
        public static final int appIcon=0x7f050009;
        public static final int approveCellular=0x7f05000a;
        public static final int buttonRow=0x7f05000f;
        public static final int cancelButton=0x7f050010;
        public static final int description=0x7f050019;
        public static final int downloaderDashboard=0x7f05001a;
        public static final int notificationLayout=0x7f05002d;
        public static final int pauseButton=0x7f050031;
        public static final int progressAsFraction=0x7f050032;
        public static final int progressAsPercentage=0x7f050033;
        public static final int progressAverageSpeed=0x7f050034;
        public static final int progressBar=0x7f050035;
        public static final int progressTimeRemaining=0x7f050036;
        public static final int progress_bar=0x7f050037;
        public static final int resumeOverCellular=0x7f050038;
        public static final int splashImage=0x7f05003c;
        public static final int statusText=0x7f05003f;
        public static final int textPausedParagraph1=0x7f050046;
        public static final int textPausedParagraph2=0x7f050047;
        public static final int time_remaining=0x7f050049;
        public static final int title=0x7f05004a;
        public static final int wifiSettingsButton=0x7f05004e;

        private id() {}
    }
    public static final class layout {
        public static final int main=0x7f070000;
        public static final int status_bar_ongoing_event_progress_bar=0x7f070010;

        private layout() {}
    }
    public static final class raw {
        public static final int notification=0x7f090000;

        private raw() {}
    }
    public static final class string {
        public static final int app_name=0x7f0a0000;
        public static final int kilobytes_per_second=0x7f0a001c;
        public static final int notification_download_complete=0x7f0a001d;
        public static final int notification_download_failed=0x7f0a001e;
        public static final int project_number=0x7f0a0020;
        public static final int state_completed=0x7f0a0021;
        public static final int state_connecting=0x7f0a0022;
        public static final int state_downloading=0x7f0a0023;
        public static final int state_failed=0x7f0a0024;
        public static final int state_failed_cancelled=0x7f0a0025;
        public static final int state_failed_fetching_url=0x7f0a0026;
        public static final int state_failed_sdcard_full=0x7f0a0027;
        public static final int state_failed_unlicensed=0x7f0a0028;
        public static final int state_fetching_url=0x7f0a0029;
        public static final int state_idle=0x7f0a002a;
        public static final int state_paused_by_request=0x7f0a002b;
        public static final int state_paused_network_setup_failure=0x7f0a002c;
        public static final int state_paused_network_unavailable=0x7f0a002d;
        public static final int state_paused_roaming=0x7f0a002e;
        public static final int state_paused_sdcard_unavailable=0x7f0a002f;
        public static final int state_paused_wifi_disabled=0x7f0a0030;
        public static final int state_paused_wifi_unavailable=0x7f0a0031;
        public static final int state_unknown=0x7f0a0032;
        public static final int text_button_cancel=0x7f0a0034;
        public static final int text_button_cancel_verify=0x7f0a0035;
        public static final int text_button_pause=0x7f0a0036;
        public static final int text_button_resume=0x7f0a0037;
        public static final int text_button_resume_cellular=0x7f0a0038;
        public static final int text_button_wifi_settings=0x7f0a0039;
        public static final int text_paused_cellular=0x7f0a003a;
        public static final int text_paused_cellular_2=0x7f0a003b;
        public static final int text_validation_complete=0x7f0a003c;
        public static final int text_validation_failed=0x7f0a003d;
        public static final int text_verifying_download=0x7f0a003e;
        public static final int time_remaining=0x7f0a003f;
        public static final int time_remaining_notification=0x7f0a0040;

        private string() {}
    }
    public static final class style {
        public static final int ButtonBackground=0x7f0b0003;
        public static final int EmptyActivity=0x7f0b0004;
        public static final int NotificationText=0x7f0b0005;
        public static final int NotificationTextSecondary=0x7f0b0006;
        public static final int NotificationTextShadow=0x7f0b0007;
        public static final int NotificationTitle=0x7f0b0008;

        private style() {}
    }
}
