/*
 * Declares a callback that sends a touch notification with no arguments.
 */
package app.bravolor;

public interface OnTouchListener {

    void onTouch();
}
