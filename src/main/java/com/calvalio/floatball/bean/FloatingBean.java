/*
 * Read-only view of the float ball settings: the menu switches and an optional go-live block. It
 * has no setters, so every value keeps its default (false, 0 or null) unless filled from outside.
 */
package com.calvalio.floatball.bean;

/**
 * Which items the float ball's menu offers, from the SDK config ("float_ball").
 */
public class FloatingBean {
    /**
     * Each switch is false when the config leaves it out, which hides that menu item.
     */
    private boolean kf_status;
    private boolean screen_record;
    private boolean screen_shot;
    private LiveConfig live_config;

    public boolean isKf_status() {
        return kf_status;
    }

    public boolean isScreen_record() {
        return screen_record;
    }

    public boolean isScreen_shot() {
        return screen_shot;
    }

    public LiveConfig getLive_config() {
        return live_config;
    }

    /**
     * Settings of the go-live entry; live_config itself is null when the config has none.
     */
    public static class LiveConfig {
        private int guide_display_num;
        private String area_id;
        private String bili_app_download_url;

        public int getGuide_display_num() {
            return guide_display_num;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getBili_app_download_url() {
            return bili_app_download_url;
        }
    }
}
