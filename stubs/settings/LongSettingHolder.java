/*
 * Stand-in for a client library's setting type, the least that compiles: only members that
 * nothing calls use it.
 */
package settings;

public final class LongSettingHolder {
    public static final LongSettingHolder instance = new LongSettingHolder();

    public Long settings() {
        return 0L;
    }
}
