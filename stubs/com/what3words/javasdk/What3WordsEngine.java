package com.what3words.javasdk;

import java.math.BigInteger;
import java.util.Optional;

/**
 * Stand-in for the offline what3words engine (not served by a public registry), which converts
 * coordinates to a three-word address. The world is cut into squares of 1/30000 of a degree each
 * way (under 4 m), and each square has three words of its own, made from a small syllable list of
 * this stand-in (three syllables a word); the square's number is spread over all addresses by a
 * factor prime to their count (near the golden ratio of it), so neighbours get unlike words and
 * each address leads back to one square. It has no word data per language: every language gets these words.
 */
public class What3WordsEngine {

    private static final long SQUARES_PER_DEGREE = 30000;
    private static final String CONSONANTS = "bdfgklmnprstvz";
    private static final String VOWELS = "aeiou";
    private static final long SYLLABLES = CONSONANTS.length() * VOWELS.length();
    private static final long WORDS = SYLLABLES * SYLLABLES * SYLLABLES;
    private static final BigInteger ADDRESSES = BigInteger.valueOf(WORDS).pow(3);
    private static final BigInteger SPREAD = BigInteger.valueOf(24_939_900_692_642_247L);

    /**
     * Returns the three-word address of the coordinates in the given language; empty outside
     * the world's latitudes and longitudes.
     */
    public Optional<String> convertTo3WA(Coordinates coordinates, String language) {
        double lat = coordinates.getLat(), lng = coordinates.getLng();
        if (!(Math.abs(lat) <= 90 && Math.abs(lng) <= 180)) return Optional.empty();
        long row = Math.min((long) ((lat + 90) * SQUARES_PER_DEGREE), 180 * SQUARES_PER_DEGREE - 1);
        long column = (long) ((lng + 180) * SQUARES_PER_DEGREE) % (360 * SQUARES_PER_DEGREE);
        long address = BigInteger.valueOf(row * 360 * SQUARES_PER_DEGREE + column).multiply(SPREAD).mod(ADDRESSES).longValue();
        return Optional.of(word(address / WORDS / WORDS) + "." + word(address / WORDS % WORDS) + "." + word(address % WORDS));
    }

    private static String word(long number) {
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < 3; i++, number /= SYLLABLES) {
            int syllable = (int) (number % SYLLABLES);
            word.append(CONSONANTS.charAt(syllable / VOWELS.length())).append(VOWELS.charAt(syllable % VOWELS.length()));
        }
        return word.toString();
    }
}
