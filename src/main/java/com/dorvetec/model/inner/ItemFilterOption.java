package com.dorvetec.model.inner;

/**
 * One choice of the events radius filter: a distance ("25") or a unit ("mi", "km"); name is what
 * the filter label shows and what is sent to the server.
 */
public class ItemFilterOption {

    private final String name;

    public ItemFilterOption(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
