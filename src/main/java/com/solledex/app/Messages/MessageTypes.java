/*
 * Kinds of game message, each paired with a fixed integer from 0 to 4 that GetValue returns.
 */
package com.solledex.app.Messages;

public enum MessageTypes {
    LEG_FINISHED(0),
    SET_FINISHED(1),
    MATCH_FINISHED(2),
    CORRECTED_FINISHED(3),
    READY_FOR_NEXT_THROW(4);

    private int value;
    MessageTypes(int value) {
        this.value = value;
    }

    public int GetValue() {
        return this.value;
    }
}
