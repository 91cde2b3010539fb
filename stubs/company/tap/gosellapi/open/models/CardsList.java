package company.tap.gosellapi.open.models;

/**
 * Stand-in for the Tap payments SDK (goSell), which no public registry serves.
 * A customer's saved cards; the stand-in keeps none.
 */
public class CardsList {
}
