package com.selrino.data.models.membership;

/**
 * The membership holder's part of the membership form: first and last name and city id.
 */
public class HolderRequest {

    private String firstName;
    private String lastName;
    private String cityId;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCityId() {
        return cityId;
    }

    public HolderRequest withFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public HolderRequest withLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public HolderRequest withCity(String cityId) {
        this.cityId = cityId;
        return this;
    }
}
