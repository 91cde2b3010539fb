package company.tap.gosellapi.open.enums;

/**
 * Stand-in for the Tap payments SDK (goSell), which no public registry serves.
 */
public enum TransactionMode {
    PURCHASE,
    AUTHORIZE_CAPTURE,
    SAVE_CARD,
    TOKENIZE_CARD
}
