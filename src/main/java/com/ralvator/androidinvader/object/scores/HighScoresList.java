/*
 * Keeps the top five scores in descending order, loading them from SharedPreferences keys score1
 * to score5 and saving them back to those keys. add inserts a qualifying score ahead of the first
 * smaller entry and trims the list back to five.
 */
package com.ralvator.androidinvader.object.scores;

import android.content.SharedPreferences;

import java.util.LinkedList;
import java.util.List;

public class HighScoresList {

	private static final int MAX_SIZE=5;
	private List<Long> scores;
	
	public HighScoresList(SharedPreferences pref) {
		scores = new LinkedList<Long>();
		scores.add(pref.getLong("score1", 0));
		scores.add(pref.getLong("score2", 0));
		scores.add(pref.getLong("score3", 0));
		scores.add(pref.getLong("score4", 0));
		scores.add(pref.getLong("score5", 0));
	}
	
	/**
	 * For [900, 500, 300, 0, 0] with 400, the score is inserted at index 2, and then the trailing
	 * 0 is removed.
	 */
	public void add(long val) {
		boolean addedToList = false;
		if (isNewHigh(val)) {
			for (int i =0; i < size(); i++) {
				if (val > scores.get(i)) {
					scores.add(i, val);
					addedToList = true;
					break;
				}
			}
			
			if (!addedToList) {
				scores.add(val);
			}
			
			if (size() > MAX_SIZE) {
				scores.remove(size()-1);
			}
		}
	}
	
	public int size() {
		return scores.size();
	}
	
	public void saveScores(SharedPreferences.Editor edit) {
		edit.putLong("score1", scores.get(0));
		edit.putLong("score2", scores.get(1));
		edit.putLong("score3", scores.get(2));
		edit.putLong("score4", scores.get(3));
		edit.putLong("score5", scores.get(4));		
		// commit writes synchronously, and its success result is ignored.
		edit.commit();		
	}
	
	
	private boolean isNewHigh(long val) {
		// Zero or negative scores never qualify, so the 0 defaults stay as placeholders.
		if (val <= 0) {
			return false;
		}
		return size() < MAX_SIZE || val > scores.get(size() - 1);
	}

	/**
	 * Returns the live list rather than a copy.
	 */
	public List<Long> getScores() {
		return scores;
	}
}
