package app.ui;

import events.SimpleListener;

/**
 * Listener that does nothing
 */
public final class NoOpListener implements SimpleListener {
    /**
     * Satisfies the listener contract; every event is accepted and ignored.
     */
    @Override
    public final void onEvent() {}
}
