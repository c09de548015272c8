/*
 * Tracks a two-player darts match: each visit's score is validated and appended to the throwing
 * player's list, and a player's remainder is the leg's start value minus the sum of that list.
 * AddScore records a visit and FinishTurn hands the throw over. After a checkout, FinishLeg counts
 * legs and sets, trims the dart count, picks who throws next and decides whether the match is won.
 * Each event is stored in message and pushed to java.util.Observable observers, who read it back
 * through getUpdate. The whole state, including averages, checkout lists and scoring buckets,
 * round-trips through an Android Parcel.
 */
package com.solledex.app;

import android.os.Parcel;
import android.os.Parcelable;

import com.solledex.app.Messages.AbstractMessage;
import com.solledex.app.Messages.CorrectedFinishedMessage;
import com.solledex.app.Messages.LegFinishedMessage;
import com.solledex.app.Messages.MatchFinishedMessage;
import com.solledex.app.Messages.ReadyForNextThrowMessage;
import com.solledex.app.Messages.SetFinishedMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.UUID;

public class Match extends Observable implements Parcelable {

    /**
     * Set to a random UUID in the no-argument constructor and carried through the parcel, so a
     * restored match keeps its id.
     */
    private String GUID = "";

    protected MatchType matchType;
    protected LegType legType;

    public Player PlayerOne;
    public Player PlayerTwo;

    /**
     * Stored as a "best of" count, and the getters halve it with rounding up: a value of 3 means 2
     * legs are needed to win.
     */
    public Integer LegsToWinTheGame = 1;
    public Integer SetsToWinTheGame = 0;

    /**
     * Leg counts go back to zero in FinishSet, while set counts only grow, and only in Sets mode.
     */
    Integer PlayerOneSets = 0;
    Integer PlayerTwoSets = 0;
    Integer PlayerTwoLegs = 0;
    Integer PlayerOneLegs = 0;
    /**
     * One entry per visit in the current leg. Remainders are always recomputed from these lists,
     * and ClearScores empties them at the end of each leg.
     */
    ArrayList<Integer> PlayerOneScores = new ArrayList<>();
    ArrayList<Integer> PlayerTwoScores = new ArrayList<>();
    /**
     * Match averages run across all legs; leg averages are replaced with new objects by
     * ClearScores.
     */
    AverageScore PlayerOneAverage = new AverageScore();
    AverageScore PlayerTwoAverage = new AverageScore();
    AverageScore PlayerOneLegAverage = new AverageScore();
    AverageScore PlayerTwoLegAverage = new AverageScore();
    /**
     * Six buckets, counted only on visits that do not finish the leg: 60-79, 80-99, 100-119,
     * 120-139, 140-179 and exactly 180.
     */
    int[] PlayerOneScoringStatistics = new int[] {0,0,0,0,0,0};
    int[] PlayerTwoScoringStatistics = new int[] {0,0,0,0,0,0};
    /**
     * Holds only finishing visits of 100 or more.
     */
    ArrayList<Integer> PlayerOneCheckouts = new ArrayList<>();
    ArrayList<Integer> PlayerTwoCheckouts = new ArrayList<>();
    /**
     * Routes AddScore, undoLastScore, CorrectAverageOnCheckOut and leg counting to one player, so
     * it must still point at the finisher when FinishLeg runs.
     */
    boolean PlayerOneToThrow = true;
    /**
     * Holds the latest event; observers call getUpdate after each notification to read it.
     */
    AbstractMessage message;

    public AbstractMessage getUpdate() {
        return message;
    }

    public Match() {
        this.GUID = UUID.randomUUID().toString();
        this.matchType = MatchType.Sets;
        this.legType = LegType.game501;
        this.PlayerOne = new Player("PlayerOne");
        this.PlayerTwo = new Player("PlayerTwo");

        // With the default Sets type this stores 3, so getLegsToWinTheGame gives 2.
        if(MatchType.Sets == matchType) this.LegsToWinTheGame = 3;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so any change has to be made
     * on both sides.
     */
    public Match(Parcel in) {
        this.GUID = in.readString();
        this.matchType = MatchType.FromValue(in.readInt());
        this.legType = LegType.FromValue(in.readInt());
        this.LegsToWinTheGame = in.readInt();
        this.SetsToWinTheGame = in.readInt();
        this.PlayerOneLegs = in.readInt();
        this.PlayerTwoLegs = in.readInt();
        this.PlayerOneSets = in.readInt();
        this.PlayerTwoSets = in.readInt();
        // Unchecked casts: the parcel is expected to hold the ArrayList that writeToParcel stored
        // here.
        this.PlayerOneScores = (ArrayList<Integer>) in.readSerializable();
        this.PlayerTwoScores = (ArrayList<Integer>) in.readSerializable();
        this.PlayerOneAverage = in.readParcelable(AverageScore.class.getClassLoader());
        this.PlayerTwoAverage = in.readParcelable(AverageScore.class.getClassLoader());
        this.PlayerOneLegAverage = in.readParcelable(AverageScore.class.getClassLoader());
        this.PlayerTwoLegAverage = in.readParcelable(AverageScore.class.getClassLoader());
        this.PlayerOneToThrow = in.readByte() != 0;
        this.PlayerOneCheckouts = (ArrayList<Integer>) in.readSerializable();
        this.PlayerTwoCheckouts = (ArrayList<Integer>) in.readSerializable();
        this.PlayerOne = in.readParcelable(Player.class.getClassLoader());
        this.PlayerTwo = in.readParcelable(Player.class.getClassLoader());
        this.PlayerOneScoringStatistics = in.createIntArray();
        this.PlayerTwoScoringStatistics = in.createIntArray();
    }

    public static final Creator<Match> CREATOR = new Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel in) {
            return new Match(in);
        }

        @Override
        public Match[] newArray(int size) {
            return new Match[size];
        }
    };

    public String GetMatchId(){
        return this.GUID;
    }

    /**
     * Replaces player one's last visit with score. On rejection it returns false and the list is
     * restored exactly, so a correction can be retried.
     */
    public boolean CorrectPlayerOneScore(int score){

        // Removing the last score first makes GetPlayerOneRemainder below give the remainder from
        // before that visit. An empty list throws IndexOutOfBoundsException here.
        int lastScore = PlayerOneScores.remove(PlayerOneScores.size() - 1);

		if (score > 180){
            PlayerOneScores.add(lastScore);
			return false;}

        // Rejects a correction that would leave 1: with 40 left before the visit, a corrected 39
        // returns false.
        if (GetPlayerOneRemainder() - score == 1){
            PlayerOneScores.add(lastScore);
			return false;}

		ArrayList<Integer> impossibleScores = new ArrayList<Integer>();
		impossibleScores.add(166);
		impossibleScores.add(169);
		impossibleScores.add(172);
		impossibleScores.add(173);
		impossibleScores.add(175);
		impossibleScores.add(176);
		impossibleScores.add(178);
		impossibleScores.add(179);

		if(impossibleScores.contains(score)){
            PlayerOneScores.add(lastScore);
			return false;}

		// Only Score is adjusted; Darts stays as it is because the number of visits does not
		// change.
		PlayerOneAverage.Score -= lastScore;
		PlayerOneLegAverage.Score -= lastScore;

		PlayerOneScores.add(score);

		PlayerOneAverage.Score += score;
		PlayerOneLegAverage.Score += score;

		// When the corrected visit finishes the leg, the turn is pointed back at player one so
		// that a later FinishLeg credits the leg to them.
		if(GetPlayerOneRemainder() == 0){
			PlayerOneToThrow = true;

            this.message = new CorrectedFinishedMessage(score, true);
            setChanged();
            notifyObservers();
        }



		return true;
	}

	public boolean CorrectPlayerTwoScore(int score){

		if (score > 180){
			return false;}

        // Runs the same leave-one check as player one without removing anything yet, by adding the
        // last visit back onto the current remainder. The list must not be empty.
        if (GetPlayerTwoRemainder() + PlayerTwoScores.get(PlayerTwoScores.size() - 1) - score == 1){
            return false;}


		ArrayList<Integer> impossibleScores = new ArrayList<Integer>();
		impossibleScores.add(166);
		impossibleScores.add(169);
		impossibleScores.add(172);
		impossibleScores.add(173);
		impossibleScores.add(175);
		impossibleScores.add(176);
		impossibleScores.add(178);
		impossibleScores.add(179);

		if(impossibleScores.contains(score)){
			return false;}

		int lastScore = PlayerTwoScores.remove(PlayerTwoScores.size() - 1);

		PlayerTwoAverage.Score -= lastScore;
		PlayerTwoLegAverage.Score -= lastScore;

		PlayerTwoScores.add(score);

		PlayerTwoAverage.Score += score;
		PlayerTwoLegAverage.Score += score;

		if(GetPlayerTwoRemainder() == 0){
			PlayerOneToThrow = false;

            this.message = new CorrectedFinishedMessage(score, false);
            setChanged();
            notifyObservers();
        }



		return true;
	}

	/**
	 * Undoes the last visit of whichever player PlayerOneToThrow currently names, so the caller
	 * must set the turn back first. That player's list must not be empty.
	 */
	public void undoLastScore(){

        if (PlayerOneToThrow) {

            int lastScore = PlayerOneScores.remove(PlayerOneScores.size() - 1);
            if (lastScore >= 100 && GetPlayerOneRemainder() == lastScore) // the undone score was a checkout
                PlayerOneCheckouts.remove(PlayerOneCheckouts.size() - 1);
            // Each visit was counted as three darts by AddScore, so three are taken back from both
            // averages.
            PlayerOneAverage.Darts -= 3;
            PlayerOneAverage.Score -= lastScore;
            PlayerOneLegAverage.Darts -= 3;
            PlayerOneLegAverage.Score -= lastScore;
        } else {
            int lastScore = PlayerTwoScores.remove(PlayerTwoScores.size() - 1);
            if (lastScore >= 100 && GetPlayerTwoRemainder() == lastScore) // the undone score was a checkout
                PlayerTwoCheckouts.remove(PlayerTwoCheckouts.size() - 1);
            PlayerTwoAverage.Darts -= 3;
            PlayerTwoAverage.Score -= lastScore;
            PlayerTwoLegAverage.Darts -= 3;
            PlayerTwoLegAverage.Score -= lastScore;
        }
    }

	/**
	 * Checks against the remainder of the player to throw. Scores over 180, scores that leave
	 * exactly 1, and scores in the impossibleScores list are refused.
	 */
	public boolean CanAddScore(Integer score){
		if (score > 180){
			return false;}

        // For example, with 32 left, a score of 31 is refused.
        if (GetRemaining() - score == 1){
            return false;}

		ArrayList<Integer> impossibleScores = new ArrayList<Integer>();
		impossibleScores.add(166);
		impossibleScores.add(169);
		impossibleScores.add(172);
		impossibleScores.add(173);
		impossibleScores.add(175);
		impossibleScores.add(176);
		impossibleScores.add(178);
		impossibleScores.add(179);
		if(impossibleScores.contains(score))
			return false;

		return true;
	}

    public boolean AddScore(Integer score) {
		if (!CanAddScore(score))
			return false;

		// A score above the remainder passes the checks and is stored as 0, a bust visit: with 40
		// left, 60 is recorded as 0 and still counts three darts.
		if (score > GetRemaining())
			score = 0;

        // AddScore does not change the turn; the caller hands over with FinishTurn, or with
        // FinishLeg after a checkout.
        if (PlayerOneToThrow)
            return AddScoreForPlayerOne(score);
        else
            return AddScoreForPlayerTwo(score);
    }
    private  boolean AddScoreForPlayerOne(Integer score) {
        // Compares against the remainder before this visit is added, so equality means the visit
        // finishes the leg.
        if (score.equals(GetPlayerOneRemainder())){
            if(score >= 100)
                PlayerOneCheckouts.add(score);
        }

        PlayerOneScores.add(score);
        PlayerOneAverage.Score += score;
        PlayerOneAverage.Darts += 3;
        PlayerOneLegAverage.Score += score;
        PlayerOneLegAverage.Darts += 3;

        // A finishing visit returns early and is not counted in the scoring buckets.
        if(GetPlayerOneRemainder() == 0) return true;

        if (score >= 60 && score < 80) {
            PlayerOneScoringStatistics[0] += 1;
        } else if (score >= 80 && score < 100) {
            PlayerOneScoringStatistics[1] += 1;
        } else if (score >= 100 && score < 120) {
            PlayerOneScoringStatistics[2] += 1;
        } else if (score >= 120 && score < 140) {
            PlayerOneScoringStatistics[3] += 1;
        } else if (score >= 140 && score < 180) {
            PlayerOneScoringStatistics[4] += 1;
        } else if (score == 180) {
            PlayerOneScoringStatistics[5] += 1;
        }

        return true;
    }

    private boolean AddScoreForPlayerTwo(Integer score) {
        if (score.equals(GetPlayerTwoRemainder())){
            if(score >= 100)
                PlayerTwoCheckouts.add(score);
        }

        PlayerTwoScores.add(score);
        PlayerTwoAverage.Score += score;
        PlayerTwoAverage.Darts += 3;
        PlayerTwoLegAverage.Score += score;
        PlayerTwoLegAverage.Darts += 3;

        if(GetPlayerTwoRemainder() == 0) return true;

        if (score >= 60 && score < 80) {
            PlayerTwoScoringStatistics[0] += 1;
        } else if (score >= 80 && score < 100) {
            PlayerTwoScoringStatistics[1] += 1;
        } else if (score >= 100 && score < 120) {
            PlayerTwoScoringStatistics[2] += 1;
        } else if (score >= 120 && score < 140) {
            PlayerTwoScoringStatistics[3] += 1;
        } else if (score >= 140 && score < 180) {
            PlayerTwoScoringStatistics[4] += 1;
        } else if (score == 180) {
            PlayerTwoScoringStatistics[5] += 1;
        }

        return true;
    }

    public Integer GetPlayerOneDarts(){
        return PlayerOneLegAverage.Darts;
    }

    public Integer GetPlayerTwoDarts(){
        return PlayerTwoLegAverage.Darts;
    }

    /**
     * Sums only the current leg's visits, because the lists are cleared after each leg.
     */
    public Integer GetPlayerOneScoreTotal(){
        int val = 0;
        for(Integer i : PlayerOneScores)
            val += i;
        return val;
    }

    public Integer GetPlayerTwoScoreTotal(){
        int val = 0;
        for(Integer i : PlayerTwoScores)
            val += i;
        return val;
    }

    /**
     * Start value from legType minus the visits of the player to throw; AddScore and CanAddScore
     * validate against this.
     */
    public Integer GetRemaining(){

		List<Integer> scores;
		if(PlayerOneToThrow)
			scores = PlayerOneScores;
		else
			scores = PlayerTwoScores;

		int remaining = legType.GetValue();

		for(Integer i : scores)
			remaining -= i;
		return remaining;
	}

    public Integer GetPlayerOneRemainder(){
        return GetRemainder(PlayerOneScores);
    }

    public Integer GetPlayerTwoRemainder(){
        return GetRemainder(PlayerTwoScores);
    }
    private Integer GetRemainder(List<Integer> scores){
        int remaining = legType.GetValue();

        for(Integer i : scores)
            remaining -= i;
        return remaining;
    }

    public Integer GetFirstPlayerSets(){
        return PlayerOneSets;
    }

    public Integer GetFirstPlayerLegs(){
        return PlayerOneLegs;
    }

    public Integer GetSecondPlayerSets(){
        return PlayerTwoSets;
    }

    public Integer GetSecondPlayerLegs(){
        return PlayerTwoLegs;
    }

    /**
     * Only flips the turn; averages and scores are untouched.
     */
    public void FinishTurn(){
        PlayerOneToThrow = !PlayerOneToThrow;
    }

    /**
     * Call after the throwing player has checked out, with darts being the number of darts used on
     * the final visit and before any FinishTurn. The order matters: legs are counted and the dart
     * count trimmed while PlayerOneToThrow still names the finisher, the winner is read from the
     * remainders before ClearScores empties them, and the final message goes out before the leg is
     * reset.
     */
    public void FinishLeg(int darts) {

        // Notifies observers while message still holds whatever it held before this call.
        CalculateScores();

        message = new LegFinishedMessage();

        if (MatchType.Sets == matchType){
            // A set ends at three legs. The dart count is trimmed first because FinishSet changes
            // PlayerOneToThrow.
            if (3 == PlayerOneLegs || 3 == PlayerTwoLegs) {
                //set has finished
                CorrectAverageOnCheckOut(darts);

                FinishSet();
                message = new SetFinishedMessage();
            }
            else {
                // The parity of all legs and sets played picks who starts the next leg: after legs
                // 1-0 with no sets, the sum is 1, so player two starts.
                if((PlayerOneLegs + PlayerTwoLegs + PlayerOneSets + PlayerTwoSets) % 2 == 0){
                    CorrectAverageOnCheckOut(darts);

                    PlayerOneToThrow = true;
                }else{
                    CorrectAverageOnCheckOut(darts);

                    PlayerOneToThrow = false;
                }
            }
        }else{
            if((PlayerOneLegs + PlayerTwoLegs + PlayerOneSets + PlayerTwoSets) % 2 == 0){
                CorrectAverageOnCheckOut(darts);

                PlayerOneToThrow = true;
            } else{
                CorrectAverageOnCheckOut(darts);

                PlayerOneToThrow = false;
            }
        }

        boolean done = false;
        if (MatchType.Sets == matchType) {
            // Both counts are compared with half the best-of value, rounded up: SetsToWinTheGame 5
            // needs 3 sets.
            if (this.getSetsToWinTheGame() == PlayerOneSets || this.getSetsToWinTheGame() == PlayerTwoSets) {
                //game is over
                String winner;
                // The finisher is the player left on 0, since the scores have not been cleared
                // yet.
                if (GetPlayerOneRemainder() == 0) {
                    winner = PlayerOne.Name;
                } else {
                    winner = PlayerTwo.Name;
                }
                message = new MatchFinishedMessage(winner);
                done = true;
            }
        }else {
            if (this.getLegsToWinTheGame() == PlayerOneLegs || this.getLegsToWinTheGame() == PlayerTwoLegs) {
                //game is over
                String winner;
                if(GetPlayerOneRemainder() == 0) {
                    winner = PlayerOne.Name;
                }
                else{
                    winner = PlayerTwo.Name;
                }
                message = new MatchFinishedMessage(winner);
                done = true;
            }
        }

        // Observable only notifies after setChanged, and each notification clears the flag, so
        // every notification below is paired with its own setChanged.
        setChanged();
        notifyObservers();

        // Observers have already read the final message and leg remainders; from here both players
        // are back at the start value.
        ClearScores();

        // When the match is over, no ReadyForNextThrowMessage follows, so MatchFinishedMessage
        // stays as the last update.
        if(!done) {
            //ready for the next throw

            message = new ReadyForNextThrowMessage();

            setChanged();
            notifyObservers();
        }
    }

	/**
	 * Picks the starter of the next set by the parity of sets played and resets both leg counts.
	 * After sets 1-0, the sum is odd, so player two starts.
	 */
	public void FinishSet(){
        if((PlayerOneSets + PlayerTwoSets) % 2 == 0){
            PlayerOneToThrow = true;

        } else{
            PlayerOneToThrow = false;
        }
        PlayerOneLegs = 0;
        PlayerTwoLegs = 0;
    }

	/**
	 * AddScore counted three darts for the finishing visit; this removes the unused ones from both
	 * averages. Checking out with 1 dart takes 2 off.
	 */
	private void CorrectAverageOnCheckOut(int darts){

        if(PlayerOneToThrow){
            PlayerOneAverage.Darts -= (3 - darts);
            PlayerOneLegAverage.Darts -= (3 - darts);
        }else{
            PlayerTwoAverage.Darts -= (3 - darts);
            PlayerTwoLegAverage.Darts -= (3 - darts);
        }

    }
    public double GetPlayerOneLegAverage(){
        return AverageScore.GetAverage(PlayerOneLegAverage);
    }

    public double GetPlayerOneAverage(){
        return AverageScore.GetAverage(PlayerOneAverage);
    }

    public double GetPlayerTwoLegAverage(){
        return AverageScore.GetAverage(PlayerTwoLegAverage);
    }

    public double GetPlayerTwoAverage(){
        return AverageScore.GetAverage(PlayerTwoAverage);
    }

    /**
     * Credits the leg to the player to throw, who is assumed to be the one who finished.
     */
    private void CalculateScores() {
        if (PlayerOneToThrow)
            PlayerOneLegs += 1;
        else
            PlayerTwoLegs += 1;

        // In Sets mode, reaching three legs adds a set here; FinishLeg then resets the legs
        // through FinishSet.
        if(MatchType.Sets == matchType) {
            if (PlayerOneToThrow) {
                if (3 == PlayerOneLegs)
                    PlayerOneSets += 1;
            } else {
                if (3 == PlayerTwoLegs)
                    PlayerTwoSets += 1;
            }
        }

        setChanged();
        notifyObservers();

    }

    /**
     * Only per-leg state is reset; match averages, checkouts, scoring buckets, legs and sets carry
     * over.
     */
    private void ClearScores() {
        PlayerOneScores.clear();
        PlayerTwoScores.clear();
        PlayerOneLegAverage = new AverageScore();
        PlayerTwoLegAverage = new AverageScore();
    }

    public boolean PlayerOneToThrow() { return this.PlayerOneToThrow;}

    public MatchType getMatchType() {return matchType;}

    public void setMatchType(MatchType matchType){
        this.matchType = matchType;
    }

    public LegType getLegType(){
        return this.legType;
    }

    public void setLegType(LegType legType){
        this.legType = legType;
    }

    /**
     * Integer division rounds the best-of count up to a majority: 3 gives 2, 5 gives 3, 1 gives 1.
     */
    public Integer getLegsToWinTheGame() {
        return (this.LegsToWinTheGame + 1) / 2;
    }

    public Integer getSetsToWinTheGame() {
        return (this.SetsToWinTheGame + 1) / 2;
    }

    /**
     * Returns the live array, so writes by the caller change the match's statistics.
     */
    public int[] getPlayerOneScoringStatistics(){
        return PlayerOneScoringStatistics;
    }

    public int[] getPlayerTwoScoringStatistics(){
        return PlayerTwoScoringStatistics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the order the Parcel constructor reads in.
        dest.writeString(this.GUID);
        dest.writeInt(this.matchType.GetValue());
        dest.writeInt(this.legType.GetValue());
        dest.writeInt(this.LegsToWinTheGame);
        dest.writeInt(this.SetsToWinTheGame);
        dest.writeInt(this.PlayerOneLegs);
        dest.writeInt(this.PlayerTwoLegs);
        dest.writeInt(this.PlayerOneSets);
        dest.writeInt(this.PlayerTwoSets);
        dest.writeSerializable(this.PlayerOneScores);
        dest.writeSerializable(this.PlayerTwoScores);
        dest.writeParcelable(this.PlayerOneAverage, flags);
        dest.writeParcelable(this.PlayerTwoAverage, flags);
        dest.writeParcelable(this.PlayerOneLegAverage, flags);
        dest.writeParcelable(this.PlayerTwoLegAverage, flags);
        // The boolean is written as one byte, 1 or 0, and read back as nonzero.
        dest.writeByte((byte) (this.PlayerOneToThrow ? 1 : 0));
        dest.writeSerializable(this.PlayerOneCheckouts);
        dest.writeSerializable(this.PlayerTwoCheckouts);
        dest.writeParcelable(this.PlayerOne, flags);
        dest.writeParcelable(this.PlayerTwo, flags);
        dest.writeIntArray(this.PlayerOneScoringStatistics);
        dest.writeIntArray(this.PlayerTwoScoringStatistics);
    }
}
