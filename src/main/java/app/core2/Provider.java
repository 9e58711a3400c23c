/*
 * Declares a contract for a text label, string items of type i_2, and a refresh action.
 */
package app.core2;

import o4.i_2;

public interface Provider {
    String getLabel();
    i_2<String> getItems();
    void refresh();
}
