/*
 * Holds the vehicle fields of the membership form as a fluent builder. Each with method stores one
 * value and returns the same object, so a form can be filled in one chained expression, and the
 * getters read the values back. The three plate letter ids alone also have plain setters that
 * return nothing, for changing a letter on a request that already exists. The year and the other
 * text fields are kept as strings, so no parsing or checking happens here.
 */
package com.selrino.data.models.membership;

/**
 * The vehicle's part of the membership form. Plate letter ids are null while no letter is chosen.
 */
public class VehicleRequest {

    /**
     * Stored as given; nothing in this class validates or trims any value.
     */
    private String id;
    private String maker;
    private String model;
    private String year;
    private String color;
    private String plateNumber;
    /**
     * Boxed Integer rather than int, so the getters can return null and callers that unbox must
     * check first.
     */
    private Integer plateFirstLetterId;
    private Integer plateSecondLetterId;
    private Integer plateThirdLetterId;
    private String vin;
    private String sequenceNumber;
    private String registrationPhotoUrl;

    public String getId() {
        return id;
    }

    public String getMaker() {
        return maker;
    }

    public String getModel() {
        return model;
    }

    public String getYear() {
        return year;
    }

    public String getColor() {
        return color;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public Integer getPlateFirstLetterId() {
        return plateFirstLetterId;
    }

    public Integer getPlateSecondLetterId() {
        return plateSecondLetterId;
    }

    public Integer getPlateThirdLetterId() {
        return plateThirdLetterId;
    }

    /**
     * Same effect as the matching with method, but usable as a plain statement.
     */
    public void setPlateFirstLetterId(Integer plateFirstLetterId) {
        this.plateFirstLetterId = plateFirstLetterId;
    }

    public void setPlateSecondLetterId(Integer plateSecondLetterId) {
        this.plateSecondLetterId = plateSecondLetterId;
    }

    public void setPlateThirdLetterId(Integer plateThirdLetterId) {
        this.plateThirdLetterId = plateThirdLetterId;
    }

    public String getVin() {
        return vin;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public String getRegistrationPhotoUrl() {
        return registrationPhotoUrl;
    }

    public VehicleRequest withId(String id) {
        this.id = id;
        return this;
    }

    public VehicleRequest withMaker(String maker) {
        this.maker = maker;
        return this;
    }

    public VehicleRequest withModel(String model) {
        this.model = model;
        return this;
    }

    public VehicleRequest withYear(String year) {
        this.year = year;
        return this;
    }

    public VehicleRequest withColor(String color) {
        this.color = color;
        return this;
    }

    public VehicleRequest withPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
        return this;
    }

    /**
     * Passing null clears the chosen letter.
     */
    public VehicleRequest withPlateFirstLetterId(Integer plateFirstLetterId) {
        this.plateFirstLetterId = plateFirstLetterId;
        return this;
    }

    public VehicleRequest withPlateSecondLetterId(Integer plateSecondLetterId) {
        this.plateSecondLetterId = plateSecondLetterId;
        return this;
    }

    public VehicleRequest withPlateThirdLetterId(Integer plateThirdLetterId) {
        this.plateThirdLetterId = plateThirdLetterId;
        return this;
    }

    public VehicleRequest withVin(String vin) {
        this.vin = vin;
        return this;
    }

    public VehicleRequest withSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
        return this;
    }

    /**
     * Every with call mutates this instance and returns it, so all references to one request see
     * each change.
     */
    public VehicleRequest withRegistrationPhotoUrl(String registrationPhotoUrl) {
        this.registrationPhotoUrl = registrationPhotoUrl;
        return this;
    }
}
