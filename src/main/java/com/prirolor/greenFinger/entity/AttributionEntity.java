package com.prirolor.greenFinger.entity;

/**
 * Row of a knowledge detail that shows where the article belongs: a first-level category and,
 * when both its id and name are set, a second level below it. Tapping a level opens it by id.
 */
public class AttributionEntity {

    private String firstId;

    private String firstName;

    private String secondId;

    private String secondName;

    public String getFirstId() {
        return firstId;
    }

    public void setFirstId(String firstId) {
        this.firstId = firstId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getSecondId() {
        return secondId;
    }

    public void setSecondId(String secondId) {
        this.secondId = secondId;
    }

    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }
}
