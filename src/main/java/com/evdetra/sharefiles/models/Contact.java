/*
 * Holds a contact's display name and one phone number, as read from one provider row.
 */
package com.evdetra.sharefiles.models;

/**
 * A contact of the phone, by name and number.
 */
public class Contact {

    private String name;
    private String number;

    public Contact(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
