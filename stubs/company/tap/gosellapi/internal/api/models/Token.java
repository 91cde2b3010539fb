package company.tap.gosellapi.internal.api.models;

/**
 * Stand-in for the Tap payments SDK (goSell), which no public registry serves.
 * The token of a tokenized card.
 */
public class Token {

    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
