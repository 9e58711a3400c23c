/*
 * Stand-in for the ad service's banner manager, which holds the ad's remote side.
 */
package a4;

public final class hr {
    public op i = new op();
}
