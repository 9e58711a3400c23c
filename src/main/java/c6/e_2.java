package c6;

import a4.o7;

import java.util.Iterator;

import y2.x_2;

public class e_2 extends o7 {
    /**
     * Builds a sequence that reads from the given iterator.
     */
    public static final b_2 c(Iterator iterator) {
        x_2.i(iterator, "<this>");
        b_2 sequence = new d_2(iterator);
        // Wrap the sequence unless it is already wrapped
        return !(sequence instanceof a_2) ? new a_2<>(sequence) : sequence;
    }
}
