/*
 * Message tagged LEG_FINISHED with no fields; its type is its only content.
 */
package com.solledex.app.Messages;

public class LegFinishedMessage extends AbstractMessage {

    public LegFinishedMessage() {
        super(MessageTypes.LEG_FINISHED);
    }
}
