/*
 * Stand-in for a client library's flag type, the least that compiles: only members that nothing
 * calls use it.
 */
package flags;

public final class FlagRegistry {
    public static final Flag<Long> numericFlag = new Flag<>();
}
