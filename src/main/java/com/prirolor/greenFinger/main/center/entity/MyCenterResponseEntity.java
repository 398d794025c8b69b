package com.prirolor.greenFinger.main.center.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;

/**
 * Reply of users/detail for the signed-in user: the profile with its counts, and the notice
 * settings.
 */
public class MyCenterResponseEntity extends BaseResponseEntity {
    private BaseUserInfoEntity info;
    private SettingBean setting;

    public BaseUserInfoEntity getInfo() {
        return info;
    }

    public SettingBean getSetting() {
        return setting;
    }

    public static class SettingBean {
        private String dnd_open;
        private String dnd_start_hour;
        private String dnd_end_hour;
        private String notice_voice;
        private String notice_shock;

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
    }
}
