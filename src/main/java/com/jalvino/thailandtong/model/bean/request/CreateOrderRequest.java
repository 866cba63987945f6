/*
 * Adds a package id to the token and scenic id of a ScenicRequest.
 */
package com.jalvino.thailandtong.model.bean.request;

/**
 * An order for a package, or for the scenic alone when packageId is null.
 */
public class CreateOrderRequest extends ScenicRequest {
    /**
     * This is an Integer rather than an int, so it can be null for an order of the scenic alone.
     */
    private Integer package_id;

    public CreateOrderRequest(String access_token, String scenic_id, Integer package_id) {
        super(access_token, scenic_id);
        this.package_id = package_id;
    }
}
