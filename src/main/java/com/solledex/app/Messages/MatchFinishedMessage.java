/*
 * Message tagged MATCH_FINISHED with a winner string; the no-argument constructor leaves winner
 * null, so getWinner can return null.
 */
package com.solledex.app.Messages;

public class MatchFinishedMessage extends AbstractMessage {

    String winner;

    public MatchFinishedMessage(String winner) {
        this();
        this.winner = winner;
    }

    public MatchFinishedMessage() {
        super(MessageTypes.MATCH_FINISHED);
    }

    public String getWinner() {
        return winner;
    }
}
