/*
 * Message tagged CORRECTED_FINISHED that carries a score and which player is to correct; both
 * values are set only through the public constructor.
 */
package com.solledex.app.Messages;

public class CorrectedFinishedMessage extends AbstractMessage {
    boolean playerOneToCorrect = true;
    int score;

    private CorrectedFinishedMessage() {
        super(MessageTypes.CORRECTED_FINISHED);
    }

    public CorrectedFinishedMessage(int score, boolean playerOneToCorrect) {
        // Chains to the private constructor so the type is set before the two fields.
        this();
        this.score = score;
        this.playerOneToCorrect = playerOneToCorrect;
    }

    public int GetScore() {
        return score;
    }

    public boolean PlayerOneToCorrect() {
        return playerOneToCorrect;
    }
}
