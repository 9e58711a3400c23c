/*
 * Stand-in for the ad service's listener to its set-up.
 */
package events;

public interface SimpleListener {
    void onEvent();
}
