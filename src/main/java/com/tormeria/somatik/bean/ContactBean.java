package com.tormeria.somatik.bean;

/**
 * A contact: a name and a phone number.
 */
public class ContactBean {

    private String name;
    private String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
