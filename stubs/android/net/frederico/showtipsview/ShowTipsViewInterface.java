package net.frederico.showtipsview;

/**
 * Replacement for the showtipsview library (not served by a registry): told when the tip's button is
 * clicked.
 */
public interface ShowTipsViewInterface {
    void gotItClicked();
}
