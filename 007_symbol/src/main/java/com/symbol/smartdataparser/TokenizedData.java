/*
 * Holds the tokens from one parse. UDIParser fills it through setTokens, and callers read the
 * result with getTokens.
 */
package com.symbol.smartdataparser;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Tokenized, decoded data.
 * 
 */
public class TokenizedData implements Parcelable {

	/**
	 * Starts as an empty list, so getTokens returns a non-null list unless setTokens was given
	 * null.
	 */
	private ArrayList<Token> tokenList = new ArrayList<>();
	
	TokenizedData() {
	}
	
	public ArrayList<Token> getTokens() {
		return this.tokenList;
	}
	
	public ArrayList<Token> getTokensByID(String tokenID) {
		return null;
	}
	
	public ArrayList<Token> getTokensByDelimiter(String delimiter) {
		return null;
	}
	
	/**
	 * Stores the reference without copying it, so this object and the caller share the same list.
	 */
	protected void setTokens(ArrayList<Token> tokens) {
		this.tokenList = tokens;
	}
	
	protected TokenizedData(Parcel in) {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The standard Parcelable factory that Android uses to rebuild instances through the Parcel
	 * constructor and to allocate typed arrays.
	 */
	public static final Creator<TokenizedData> CREATOR = new Creator<TokenizedData>() {
		@Override
		public TokenizedData createFromParcel(Parcel in) {
			return new TokenizedData(in);
		}

		@Override
		public TokenizedData[] newArray(int size) {
			return new TokenizedData[size];
		}
	};
}
