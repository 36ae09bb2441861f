package com.dorvetec.model.inner;

/**
 * One e-mail address of a contact.
 */
public class ItemEmail {

    private final String email;

    public ItemEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
