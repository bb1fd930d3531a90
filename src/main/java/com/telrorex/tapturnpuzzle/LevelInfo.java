/*
 * Immutable holder: the constructor sets all four fields once and the getters only read them.
 */
package com.telrorex.tapturnpuzzle;

/**
 * One level as LevelManager hands it out: its name, the drawable it shows, its zero-based number
 * and whether it was picked at random after the last level.
 */
public class LevelInfo {

    private final String name;
    private final String imageName;
    /**
     * RulesTest pairs a random number with the name level_%02d of number + 1, so number 3 goes
     * with level_04.
     */
    private final int number;
    private final boolean random;

    public LevelInfo(String name, String imageName, int number, boolean random) {
        this.name = name;
        this.imageName = imageName;
        this.number = number;
        this.random = random;
    }

    public String getName() {
        return name;
    }

    public String getImageName() {
        return imageName;
    }

    public int getNumber() {
        return number;
    }

    public boolean isRandom() {
        return random;
    }
}
