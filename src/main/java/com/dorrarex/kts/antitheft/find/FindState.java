package com.dorrarex.kts.antitheft.find;

/**
 * Number of location attempts made for the current locate command.
 */
public class FindState {
    /**
     * Starts at 0; increaseAttempts adds one with no upper bound.
     */
    private int attempts;

    public int getAttempts() {
        return attempts;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void increaseAttempts() {
        attempts++;
    }
}
