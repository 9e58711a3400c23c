/*
 * Abstract base holding two integer codes fixed at construction; subclasses define how they bind
 * to a BindTarget.
 */
package app.core;

import binding.BindTarget;

public abstract class ItemBinder {
    public final int primaryCode;
    public final int secondaryCode;

    public ItemBinder(int primaryCode, int secondaryCode) {
        this.primaryCode = primaryCode;
        this.secondaryCode = secondaryCode;
    }

    public abstract void bind(BindTarget target);
}
