package com.tormeria.somatik.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a contact list: the letter it is filed under, the name, and whether it is picked.
 */
public class Contact {
    private final String index;
    private final String name;
    private boolean selected;

    public Contact(String index, String name) {
        this.index = index;
        this.name = name;
    }

    /** The sample contacts a list shows until the real ones arrive, filed by first letter. */
    public static List<Contact> getEnglishContacts() {
        List<Contact> contacts = new ArrayList<>();
        for (String name : new String[]{"Alice", "Andrew", "Bella", "Charles", "David", "Emma", "Frank", "Grace"}) {
            contacts.add(new Contact(name.substring(0, 1), name));
        }
        return contacts;
    }

    public String getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
