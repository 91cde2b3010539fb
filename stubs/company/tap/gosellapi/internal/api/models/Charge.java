package company.tap.gosellapi.internal.api.models;

/**
 * Stand-in for the Tap payments SDK (goSell), which no public registry serves.
 * The result of a charge as the SDK reports it; the stand-in makes none.
 */
public class Charge {
}
