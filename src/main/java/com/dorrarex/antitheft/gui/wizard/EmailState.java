/*
 * Enumerates three states, EMPTY, INVALID and VALID, with no data or behaviour.
 */
package com.dorrarex.antitheft.gui.wizard;

public enum EmailState {
    EMPTY, INVALID, VALID;
}
