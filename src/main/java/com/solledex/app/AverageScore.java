/*
 * Holds a running total of points and of darts thrown, turns them into a three-dart average
 * rounded to two decimals, and can travel between Android components inside a Parcel.
 */
package com.solledex.app;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.math.RoundingMode;

class AverageScore implements Parcelable {

	public int Score = 0;
	public int Darts = 0;

	/**
	 * Divides points by darts and multiplies by three: 101 points in 9 darts gives 33.666...,
	 * rounded HALF_UP to 33.67. With zero darts the result is 0.0.
	 */
	public static double GetAverage(AverageScore averageScore) {
		double average = 0.0;

		if (averageScore.Darts != 0) {
			average = (double) averageScore.Score / (double) averageScore.Darts;
		}
		BigDecimal bd = new BigDecimal(average * 3);
		bd = bd.setScale(2, RoundingMode.HALF_UP);
		average = bd.doubleValue();

		return average;

	}

	public AverageScore() {

	}

	public static final Parcelable.Creator<AverageScore> CREATOR = new Parcelable.Creator<AverageScore>() {
		@Override
		public AverageScore createFromParcel(Parcel in) {
			return new AverageScore(in);
		}

		@Override
		public AverageScore[] newArray(int size) {
			return new AverageScore[size];
		}
	};

	/**
	 * Reads Score first, then Darts, matching the order writeToParcel writes them.
	 */
	public AverageScore(Parcel in) {
		this.Score = in.readInt();
		this.Darts = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.Score);
		dest.writeInt(this.Darts);
	}
}
