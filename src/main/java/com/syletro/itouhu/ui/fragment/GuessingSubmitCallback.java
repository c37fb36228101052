/*
 * Receives a validated six-character stock code for a user's guess.
 */
package com.syletro.itouhu.ui.fragment;

public interface GuessingSubmitCallback {
    void onGuessSubmitted(int userId, int guessId, String stockCode);
}
