/*
 * Base for game event messages: each subclass fixes its MessageTypes value once in the
 * constructor, and GetMessageType reads it back.
 */
package com.solledex.app.Messages;

public abstract class AbstractMessage {
    private MessageTypes messageType;

    public AbstractMessage(MessageTypes messageType) {
        this.messageType = messageType;
    }

    public MessageTypes GetMessageType() {
        return this.messageType;
    }
}
