/*
 * Message tagged READY_FOR_NEXT_THROW with no fields; its type is its only content.
 */
package com.solledex.app.Messages;

public class ReadyForNextThrowMessage extends AbstractMessage {

    public ReadyForNextThrowMessage () {
        super(MessageTypes.READY_FOR_NEXT_THROW);
    }
}
