package company.tap.gosellapi.open.models;

/**
 * Stand-in for the Tap payments SDK (goSell), which no public registry serves.
 * The ISO code of a transaction's currency.
 */
public class TapCurrency {

    private final String isoCode;

    public TapCurrency(String isoCode) {
        this.isoCode = isoCode;
    }

    public String getIsoCode() {
        return isoCode;
    }
}
