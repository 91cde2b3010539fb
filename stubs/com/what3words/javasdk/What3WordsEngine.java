package com.what3words.javasdk;

import java.util.Optional;

/**
 * Stand-in for the offline what3words engine, which converts coordinates to a three-word address
 * from word data shipped with the app. No word data ships here, so no coordinates have an
 * address: every conversion is empty and callers show their "location not found" text.
 */
public class What3WordsEngine {

    /**
     * Returns the three-word address of the coordinates in the given language, if known.
     */
    public Optional<String> convertTo3WA(Coordinates coordinates, String language) {
        return Optional.empty();
    }
}
