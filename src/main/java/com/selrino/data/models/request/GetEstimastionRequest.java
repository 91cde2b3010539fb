/*
 * Holds the pickup and drop-off coordinates, plus the service and add-on ids, that describe one
 * estimate query; setters fill it and getters read it back.
 */
package com.selrino.data.models.request;

public class GetEstimastionRequest {


    /**
     * Coordinates are plain doubles, so any one never set reads as 0.0 rather than null.
     */
    private double pickLat;
    private double pickLng;
    private double dropLat;
    private double dropLng;
    private int serviceId;
    private int adonId;

    public int getAdonId() {
        return adonId;
    }

    public double getDropLat() {
        return dropLat;
    }

    public double getDropLng() {
        return dropLng;
    }

    public double getPickLat() {
        return pickLat;
    }

    public double getPickLng() {
        return pickLng;
    }

    public int getServiceId() {
        return serviceId;
    }

    /**
     * Stores into adonId, the same field that getAdonId returns.
     */
    public void setAddOnId(int adonId) {
        this.adonId = adonId;
    }

    public void setDropLat(double dropLat) {
        this.dropLat = dropLat;
    }

    public void setDropLng(double dropLng) {
        this.dropLng = dropLng;
    }

    public void setPickLat(double pickLat) {
        this.pickLat = pickLat;
    }

    public void setPickLng(double pickLng) {
        this.pickLng = pickLng;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }
}
