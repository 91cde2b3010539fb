/*
 * Carries the pickup city, drop-off city and service ids for a quote, built by chaining the with
 * methods; each sets one field and returns the same instance.
 */
package com.selrino.data.models.request;

public class RequestQuote{

    /**
     * The ids are ints, so any not set through a with method reads as 0.
     */
    private int pickUpCityId;
    private int dropOffCityId;
    private int serviceId;

    public int getDropOffCityId() {
        return dropOffCityId;
    }

    public int getPickUpCityId() {
        return pickUpCityId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public RequestQuote withDropOffCityId(int dropOffCityId) {
        this.dropOffCityId = dropOffCityId;
        return this;
    }

    public RequestQuote withPickUpCityId(int pickUpCityId) {
        this.pickUpCityId = pickUpCityId;
        return this;
    }

    public RequestQuote withServiceId(int serviceId) {
        this.serviceId = serviceId;
        return this;
    }
}
