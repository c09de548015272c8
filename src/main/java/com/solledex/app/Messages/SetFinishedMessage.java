/*
 * Message tagged SET_FINISHED with no fields; its type is its only content.
 */
package com.solledex.app.Messages;

public class SetFinishedMessage extends AbstractMessage {

    public SetFinishedMessage() {
        super(MessageTypes.SET_FINISHED);
    }
}
