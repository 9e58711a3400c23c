/*
 * Stand-in for a client library's setting type, the least that compiles: only members that
 * nothing calls use it.
 */
package settings;

import java.util.function.Supplier;

public final class SettingHolder {
    public static final SettingHolder instance = new SettingHolder();
    public final Supplier<Setting> supplier = () -> () -> 0L;

    public interface Setting {
        Object value();
    }
}
