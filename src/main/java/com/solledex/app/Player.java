/*
 * Holds a player's generated Id and display name and lets Android pass it between components as a
 * Parcelable. CREATOR rebuilds a Player through the Parcel constructor, which must read Id then
 * Name, the order writeToParcel writes them.
 */
package com.solledex.app;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public class Player implements Parcelable {

	/**
	 * Every new Player, even one made with no arguments, gets a fresh random UUID; the Parcel
	 * constructor replaces it with the sent Id.
	 */
	public String Id = UUID.randomUUID().toString();
	public String Name = "";

	public Player() {

	}

	public Player(String name) {
		this.Name = name;
	}

	public static final Parcelable.Creator<Player> CREATOR = new Parcelable.Creator<Player>() {
		@Override
		public Player createFromParcel(Parcel in) {
			return new Player(in);
		}

		@Override
		public Player[] newArray(int size) {
			return new Player[size];
		}
	};

	public Player(Parcel in) {
		this.Id = in.readString();
		this.Name = in.readString();
	}

	@Override
	public String toString() {
		// Yields only the name, which is the text widgets such as ArrayAdapter show by default.
		return this.Name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.Id);
		dest.writeString(this.Name);
	}
}
