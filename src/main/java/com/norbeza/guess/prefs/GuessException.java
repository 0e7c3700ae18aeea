/*
 * Checked exception that adds no fields or constructors.
 */
package com.norbeza.guess.prefs;

public class GuessException extends Exception {

}
