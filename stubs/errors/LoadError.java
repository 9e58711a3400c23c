/*
 * Stand-in for the ad service's load error.
 */
package errors;

public class LoadError {
    public final String message;

    public LoadError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
