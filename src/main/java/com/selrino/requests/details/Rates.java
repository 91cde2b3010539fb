package com.selrino.requests.details;

/**
 * enum class to define rate value options a user could choose
 */
enum Rates {
    /**
     * Ratings run from 1 (BAD) to 5 (EXCELLENT), and getID returns that number.
     */
    BAD(1),
    LOW(2),
    MEDIUM(3),
    GOOD(4),
    EXCELLENT(5);

    private int rate;

    Rates(int rate) {
        this.rate = rate;
    }

    public int getID() {
        return rate;
    }
}
