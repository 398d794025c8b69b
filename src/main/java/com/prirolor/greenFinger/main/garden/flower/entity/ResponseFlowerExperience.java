package com.prirolor.greenFinger.main.garden.flower.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of flower/experience_list/: the care entries of a flower (light, water, fertiliser,
 * temperature, soil, flowering time, water change, note). Serializable because the experience
 * screens pass it on.
 */
public class ResponseFlowerExperience extends BaseResponseEntity implements Serializable {

    private ArrayList<ListBean> list;

    public ArrayList<ListBean> getList() {
        return list;
    }

    /**
     * One entry. content is the chosen code (or the note text, or a temperature), null while unset;
     * intro lists the choices' titles joined by "|" in the order of intro_arr. For the temperature
     * entries intro_arr holds the lowest and highest choosable degree, def_min and def_max the
     * suggested range.
     */
    public static class ListBean implements Serializable {
        private String exp_id;
        private String type;
        private String title;
        private String content;
        private String intro;
        private ArrayList<IntroArrBean> intro_arr;
        private int def_min;
        private int def_max;

        public String getExp_id() {
            return exp_id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIntro() {
            return intro;
        }

        public ArrayList<IntroArrBean> getIntro_arr() {
            return intro_arr;
        }

        public int getDef_min() {
            return def_min;
        }

        public int getDef_max() {
            return def_max;
        }

        /**
         * One choice: the code stored as content and the title shown.
         */
        public static class IntroArrBean implements Serializable {
            private String code;
            private String title;

            public String getCode() {
                return code;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
