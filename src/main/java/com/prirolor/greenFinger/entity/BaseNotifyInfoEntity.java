/*
 * Holds one notification record as plain fields with getters and setters and no logic of its own.
 * Nearly every field is a String, including ids, times and interval values, so nothing is parsed
 * or checked here. The exceptions are is_system, a boolean, and do_status, an int. Implementing
 * Serializable lets instances be written with Java object serialization.
 */
package com.prirolor.greenFinger.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it, and copies serialized before the change can then no longer be
 * read back.
 */
public class BaseNotifyInfoEntity  implements Serializable {

    /**
     * A plain String that may be null; unlike the primary key in BaseRealmNotifyInfoEntity,
     * nothing here enforces uniqueness.
     */
    private String id;
    /**
     * status, title, intro, next_time, interval_type, interval_num, end_interval and end_day also
     * appear in BaseRealmNotifyInfoEntity. Copying between the two classes is done field by field,
     * and that class names its flower field flowerName instead of flower_name.
     */
    private String status;
    private String flower_id;
    private String user_id;
    private String title;
    private String type;
    private String pic_url;
    /**
     * notice_time, next_time, add_time, last_time, pic_time, plan_time and done_time are kept as
     * text in whatever format the setter received. Comparing or sorting them needs parsing first.
     */
    private String notice_time;
    private String intro;
    private String interval_type;
    /**
     * Stored as String, so arithmetic needs a parse such as Integer.parseInt, which throws
     * NumberFormatException on null or non-numeric text.
     */
    private String interval_num;
    private String end_interval;
    private String end_day;
    private String next_time;
    private String add_time;
    private String last_time;
    /**
     * Separate from notice_time; nothing here keeps the two in step.
     */
    private String notice_time_og;
    /**
     * Primitive boolean, so it reads false when never set.
     */
    private boolean is_system;
    private String cover;
    private String flower_name;
    private String pic_time;
    /**
     * The only int field; it reads 0 when never set, so an unset value looks the same as a stored
     * 0.
     */
    private int do_status;
    /**
     * end_day_text and interval_type_text are stored apart from end_day and interval_type, and
     * nothing here derives one from the other.
     */
    private String end_day_text;
    private String text;
    private String interval_type_text;
    private String clock_id;
    private String intro_extra;
    private String plan_time;
    private String done_time;
    private String name;
    private String add_time_desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFlower_id() {
        return flower_id;
    }

    public void setFlower_id(String flower_id) {
        this.flower_id = flower_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getNotice_time() {
        return notice_time;
    }

    public void setNotice_time(String notice_time) {
        this.notice_time = notice_time;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getInterval_type() {
        return interval_type;
    }

    public void setInterval_type(String interval_type) {
        this.interval_type = interval_type;
    }

    public String getInterval_num() {
        return interval_num;
    }

    public void setInterval_num(String interval_num) {
        this.interval_num = interval_num;
    }

    public String getEnd_interval() {
        return end_interval;
    }

    public void setEnd_interval(String end_interval) {
        this.end_interval = end_interval;
    }

    public String getEnd_day() {
        return end_day;
    }

    public void setEnd_day(String end_day) {
        this.end_day = end_day;
    }

    public String getNext_time() {
        return next_time;
    }

    public void setNext_time(String next_time) {
        this.next_time = next_time;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getNotice_time_og() {
        return notice_time_og;
    }

    public void setNotice_time_og(String notice_time_og) {
        this.notice_time_og = notice_time_og;
    }

    public boolean is_system() {
        return is_system;
    }

    public void setIs_system(boolean is_system) {
        this.is_system = is_system;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getFlower_name() {
        return flower_name;
    }

    public void setFlower_name(String flower_name) {
        this.flower_name = flower_name;
    }

    public String getPic_time() {
        return pic_time;
    }

    public void setPic_time(String pic_time) {
        this.pic_time = pic_time;
    }

    public int getDo_status() {
        return do_status;
    }

    public void setDo_status(int do_status) {
        this.do_status = do_status;
    }

    public String getEnd_day_text() {
        return end_day_text;
    }

    public void setEnd_day_text(String end_day_text) {
        this.end_day_text = end_day_text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getInterval_type_text() {
        return interval_type_text;
    }

    public void setInterval_type_text(String interval_type_text) {
        this.interval_type_text = interval_type_text;
    }

    public String getClock_id() {
        return clock_id;
    }

    public void setClock_id(String clock_id) {
        this.clock_id = clock_id;
    }

    public String getIntro_extra() {
        return intro_extra;
    }

    public void setIntro_extra(String intro_extra) {
        this.intro_extra = intro_extra;
    }

    public String getPlan_time() {
        return plan_time;
    }

    public void setPlan_time(String plan_time) {
        this.plan_time = plan_time;
    }

    public String getDone_time() {
        return done_time;
    }

    public void setDone_time(String done_time) {
        this.done_time = done_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdd_time_desc() {
        return add_time_desc;
    }

    public void setAdd_time_desc(String add_time_desc) {
        this.add_time_desc = add_time_desc;
    }
}
