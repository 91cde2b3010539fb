package company.tap.gosellapi.internal.api.models;

/**
 * Stand-in for the Tap payments SDK (goSell), which no public registry serves.
 * The result of a authorize as the SDK reports it; the stand-in makes none.
 */
public class Authorize {
}
