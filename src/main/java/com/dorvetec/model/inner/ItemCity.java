package com.dorvetec.model.inner;

/**
 * The place the events radius filter is centred on, given by its zip code.
 */
public class ItemCity {

    private final String zip;

    public ItemCity(String zip) {
        this.zip = zip;
    }

    public String getZip() {
        return zip;
    }
}
