/*
 * Static map of question ids to Guess objects, filled by every feed as replies are parsed.
 */
package com.norbeza.guess.feed;

import com.norbeza.guess.model.Guess;

import java.util.HashMap;

public class QuestionCache {
	public static HashMap cache = new HashMap();

	static public Guess getQuestion(Long key) {
		return (Guess) cache.get(key);
	}

	/**
	 * First write wins: returns false and keeps the old entry when the id already exists.
	 */
	static public boolean putQuestion(Long key, Guess g) {
		if (cache.containsKey(key))
			return false;
		cache.put(key, g);
		return true;
	}


}
