package company.tap.gosellapi.internal.api.models;

/**
 * Stand-in for the Tap payments SDK (goSell), which no public registry serves.
 * A customer's phone number: country code and national number.
 */
public class PhoneNumber {

    private final String countryCode;
    private final String number;

    public PhoneNumber(String countryCode, String number) {
        this.countryCode = countryCode;
        this.number = number;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getNumber() {
        return number;
    }
}
