/*
 * Holds a named group with its index and an untyped list of items, all fixed at construction. The
 * list reference is stored as given.
 */
package app.conduit.platform;

import java.util.ArrayList;

public final class SessionGroup {
    public final String name;

    public final int index;

    public final ArrayList items;

    public SessionGroup(
            String name,
            int index,
            ArrayList items
    ) {
        this.name = name;
        this.index = index;
        this.items = items;
    }
}
