/*
 * Stand-in for a client library's flag type, the least that compiles: only members that nothing
 * calls use it.
 */
package flags;

public interface DefaultSource {
    Object getDefault();
}
