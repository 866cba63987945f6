/*
 * Read-only offer with its id, a price, and two description texts.
 */
package com.jalvino.thailandtong.model.bean;

/**
 * A package on sale: one price for several scenics of a city or a country.
 */
public class SalesPackage {
    private int id;
    /**
     * The price is text as sent, so it must be parsed before any arithmetic.
     */
    private String price;
    private String description;
    private String description2;

    public int getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription2() {
        return description2;
    }
}
