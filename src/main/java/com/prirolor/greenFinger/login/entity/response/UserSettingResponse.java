/*
 * Reply holder for user_setting/info. Neither class has setters, so the fields are filled only
 * when the reply body is deserialized, matched by their snake_case names, and LaunchActivity reads
 * every getter to copy the values into preferences.
 */
package com.prirolor.greenFinger.login.entity.response;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

/**
 * Reply of user_setting/info: the signed-in user's settings, all as text (e.g. dnd_open "1",
 * dnd_start_hour "22:00").
 */
public class UserSettingResponse extends BaseResponseEntity {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * dnd_open "1" makes LaunchActivity parse both hour fields, so these must then be "HH:mm".
     */
    public static class InfoBean {
        private String dnd_open;
        private String dnd_start_hour;
        private String dnd_end_hour;
        private String notice_voice;
        private String notice_shock;
        /**
         * Stored under Constants.KEY_OF_TEMPERATURE_TYPE.
         */
        private String temperature_type;
        private String auto_feed;
        private String watermark_type;

        public String getDnd_open() {
            return dnd_open;
        }

        public String getDnd_start_hour() {
            return dnd_start_hour;
        }

        public String getDnd_end_hour() {
            return dnd_end_hour;
        }

        public String getNotice_voice() {
            return notice_voice;
        }

        public String getNotice_shock() {
            return notice_shock;
        }

        public String getTemperature_type() {
            return temperature_type;
        }

        public String getAuto_feed() {
            return auto_feed;
        }

        public String getWatermark_type() {
            return watermark_type;
        }
    }
}
