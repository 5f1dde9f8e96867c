package com.tormeria.somatik.bean;

import org.litepal.crud.LitePalSupport;

import java.util.Objects;

/**
 * A frequent contact kept for the watch: its name and number, its place in the list (order) and
 * whether it is the SOS contact. Two contacts with the same name and number are the same one.
 */
public class Contacts extends LitePalSupport {

    private long id;
    private String phoneNumber;
    private String name;
    private int order;
    private boolean sos;

    public Contacts() {
    }

    public Contacts(String phoneNumber, String name) {
        this.phoneNumber = phoneNumber;
        this.name = name;
    }

    public Contacts(String phoneNumber, String name, int order) {
        this(phoneNumber, name);
        this.order = order;
    }

    public Contacts(String phoneNumber, String name, int order, boolean sos) {
        this(phoneNumber, name, order);
        this.sos = sos;
    }

    public long getId() { return id; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
    public boolean isSos() { return sos; }
    public void setSos(boolean sos) { this.sos = sos; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Contacts)) return false;
        Contacts c = (Contacts) o;
        return Objects.equals(phoneNumber, c.phoneNumber) && Objects.equals(name, c.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(phoneNumber, name);
    }

    @Override
    public String toString() {
        return "Contacts{" + order + ", " + name + ", " + phoneNumber + (sos ? ", SOS" : "") + "}";
    }
}
