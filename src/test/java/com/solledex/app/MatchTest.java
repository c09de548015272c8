/*
 * Tests the Match scoring model directly, without any screen, on 301 legs. A helper builds a match
 * of legs or sets, and winLeg scripts a three-visit leg won by whoever is to throw. Tests put
 * these legs together and check remainders, turn order, leg and set counts, and the update message
 * the match reports. One test writes a match to a Parcel and reads it back through CREATOR to
 * check that the player and the scoring statistics survive.
 */
package com.solledex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.solledex.app.Messages.MatchFinishedMessage;
import com.solledex.app.Messages.MessageTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchTest {

    private static Match match(MatchType matchType, int bestOf) {
        Match match = new Match();
        match.setLegType(LegType.game301);
        match.setMatchType(matchType);
        // For sets, the legs field gets 3 and bestOf goes to the sets field; for legs, bestOf goes
        // to the legs field and the sets field gets 1.
        if (matchType == MatchType.Sets) {
            match.LegsToWinTheGame = 3;
            match.SetsToWinTheGame = bestOf;
        } else {
            match.LegsToWinTheGame = bestOf;
            match.SetsToWinTheGame = 1;
        }
        return match;
    }

    /** The player to throw takes 301 in 180 and 121, the other scores 60 in between. */
    private static void winLeg(Match match) {
        // 180 leaves 121, the other player's 60 is a full turn, and 121 finishes exactly with a
        // three-dart checkout.
        match.AddScore(180);
        match.FinishTurn();
        match.AddScore(60);
        match.FinishTurn();
        match.AddScore(121);
        match.FinishLeg(3);
    }

    @Test
    public void impossibleScoresAreRefusedAndABustScoresNothing() {
        Match match = match(MatchType.Legs, 1);
        // Totals that three darts cannot make are refused.
        for (int score : new int[] { 179, 181, 166, 169, 172, 173, 175, 176, 178 }) {
            assertFalse(match.AddScore(score));
        }
        match.AddScore(180);
        match.FinishTurn();
        match.FinishTurn();
        // 120 would leave 1 and is refused, while 140 goes past zero, is accepted as a bust and
        // adds nothing, so total plus remainder still makes 301.
        assertFalse(match.AddScore(120));
        assertTrue(match.AddScore(140));
        assertEquals(121, (int) match.GetPlayerOneRemainder());
        assertEquals(301, (int) match.GetPlayerOneScoreTotal() + match.GetPlayerOneRemainder());
    }

    @Test
    public void legsAlternateTheFirstThrowAndThreeLegsWinASet() {
        Match match = match(MatchType.Sets, 3);
        winLeg(match);
        assertEquals(1, (int) match.GetFirstPlayerLegs());
        assertFalse(match.PlayerOneToThrow());
        assertEquals(MessageTypes.READY_FOR_NEXT_THROW, match.getUpdate().GetMessageType());

        // The next leg starts with the other player, so player two passes with FinishTurn before
        // winLeg lets player one win again.
        match.FinishTurn();
        winLeg(match);
        assertTrue(match.PlayerOneToThrow());
        // The third leg starts with player one again, and three won legs make one set, with the
        // leg count reset to 0.
        winLeg(match);
        assertEquals(1, (int) match.GetFirstPlayerSets());
        assertEquals(0, (int) match.GetFirstPlayerLegs());
        assertFalse(match.PlayerOneToThrow());

        // Player one wins three more legs, passing first whenever player two is to start; this
        // completes a second set and ends the match, and with no Player set the winner is reported
        // as PlayerOne.
        for (int leg = 0; leg < 3; leg++) {
            if (!match.PlayerOneToThrow()) {
                match.FinishTurn();
            }
            winLeg(match);
        }
        assertEquals(2, (int) match.GetFirstPlayerSets());
        assertEquals("PlayerOne", ((MatchFinishedMessage) match.getUpdate()).getWinner());
    }

    @Test
    public void correctionsFollowTheRulesOfAScoreAndFinishForTheirPlayer() {
        Match match = match(MatchType.Legs, 3);
        // Before the corrections, player one has 101 left after two visits of 100, and player two
        // has 21 left in the open turn.
        match.AddScore(100);
        match.FinishTurn();
        match.AddScore(180);
        match.FinishTurn();
        match.AddScore(100);
        match.FinishTurn();
        match.AddScore(100);

        // 181 and 200 are refused; replacing the last 100 with 60 gives 101 + 40 = 141.
        assertFalse(match.CorrectPlayerOneScore(181));
        assertFalse(match.CorrectPlayerOneScore(200));
        assertEquals(101, (int) match.GetPlayerOneRemainder());
        assertTrue(match.CorrectPlayerOneScore(60));
        assertEquals(141, (int) match.GetPlayerOneRemainder());

        // For player two, 120 would leave 1 and is refused, while 121 finishes and reports a
        // corrected finish, and FinishLeg then credits the leg to player two.
        assertFalse(match.CorrectPlayerTwoScore(120));
        assertEquals(21, (int) match.GetPlayerTwoRemainder());
        assertTrue(match.CorrectPlayerTwoScore(121));
        assertEquals(MessageTypes.CORRECTED_FINISHED, match.getUpdate().GetMessageType());
        assertFalse(match.PlayerOneToThrow());
        match.FinishLeg(3);
        assertEquals(1, (int) match.GetSecondPlayerLegs());
        assertEquals(0, (int) match.GetFirstPlayerLegs());
    }

    @Test
    public void averagesCountOnlyTheDartsThrownAtTheCheckout() {
        Match match = match(MatchType.Legs, 3);
        match.AddScore(180);
        match.FinishTurn();
        match.AddScore(60);
        match.FinishTurn();
        match.AddScore(121);
        // Six darts are counted before the checkout, and FinishLeg(2) brings the total to five, so
        // the average is 301 / 5 × 3 = 180.6.
        assertEquals(6, (int) match.GetPlayerOneDarts());
        match.FinishLeg(2);
        assertEquals(180.6, match.GetPlayerOneAverage(), 0.001);
        assertEquals(60.0, match.GetPlayerTwoAverage(), 0.001);
        // The leg average reads 0.0 once the leg is closed.
        assertEquals(0.0, match.GetPlayerOneLegAverage(), 0.001);
    }

    @Test
    public void aMatchRestoredFromItsParcelKeepsItsPlayersAndScoringStatistics() {
        Match match = match(MatchType.Legs, 1);
        match.PlayerOne = new Player("Anna");
        match.AddScore(180);
        match.FinishTurn();
        match.AddScore(60);
        match.FinishTurn();
        Parcel parcel = Parcel.obtain();
        // Reading starts from position 0, because writing leaves the position at the end of the
        // data.
        match.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Match restored = Match.CREATOR.createFromParcel(parcel);

        // Each player's one recorded visit is still counted after the round trip, and the named
        // player is kept, so the winner is reported as Anna.
        assertEquals(1, restored.getPlayerOneScoringStatistics()[5]);
        assertEquals(1, restored.getPlayerTwoScoringStatistics()[0]);
        restored.AddScore(121);
        restored.FinishLeg(3);
        assertEquals("Anna", ((MatchFinishedMessage) restored.getUpdate()).getWinner());
    }
}
