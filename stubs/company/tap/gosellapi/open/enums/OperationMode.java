package company.tap.gosellapi.open.enums;

/**
 * Stand-in for the Tap payments SDK (goSell), which no public registry serves.
 */
public enum OperationMode {
    SAND_BOX,
    PRODUCTION
}
