/*
 * Drains a b_2 sequence's iterator into a new ArrayList in iteration order, then returns whatever
 * k_2.f produces from that list.
 */
package c6;

import a4.k_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class c_2 extends e_2 {
    public static final List d(b_2 sequence) {
        Iterator iterator = sequence.iterator();
        ArrayList result = new ArrayList();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            result.add(item);
        }
        return k_2.f(result);
    }
}
