package company.tap.gosellapi.internal.api.callbacks;

/**
 * Stand-in for the Tap payments SDK (goSell), which no public registry serves.
 * An error the SDK reports to the session delegate.
 */
public class GoSellError {

    private final String errorMessage;

    public GoSellError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
