package company.tap.gosellapi.open.controllers;

import company.tap.gosellapi.open.enums.AppearanceMode;

/**
 * Stand-in for the Tap payments SDK (goSell), which no public registry serves.
 * How the card form looks.
 */
public class ThemeObject {

    private static final ThemeObject INSTANCE = new ThemeObject();
    private AppearanceMode appearanceMode;
    private String sdkLanguage;

    public static ThemeObject getInstance() {
        return INSTANCE;
    }

    public ThemeObject setAppearanceMode(AppearanceMode appearanceMode) {
        this.appearanceMode = appearanceMode;
        return this;
    }

    public ThemeObject setSdkLanguage(String sdkLanguage) {
        this.sdkLanguage = sdkLanguage;
        return this;
    }
}
