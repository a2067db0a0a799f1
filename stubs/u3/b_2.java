/* Stand-in for renamed library code: Kotlin's IntProgressionIterator (i = hasNext). */
package u3;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class b_2 implements Iterator<Integer> {
    public final int last;
    public boolean i;
    public int next;

    public b_2(int first, int last) {
        this.last = last;
        this.i = first <= last;
        this.next = first;
    }

    public int nextInt() {
        if (!i) {
            throw new NoSuchElementException();
        }
        int value = next;
        if (value == last) {
            i = false;
        } else {
            next++;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return i;
    }

    @Override
    public Integer next() {
        return nextInt();
    }
}
