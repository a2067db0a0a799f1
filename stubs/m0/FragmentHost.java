/* Stand-in for outside code that no registry serves: the fragment host and its manager, found by tag. No fragments exist here. */
package m0;

import java.util.HashMap;

public final class FragmentHost {
    public final Manager fragmentManager = new Manager();

    public static final class Manager {
        public final HashMap<String, Object> byTag = new HashMap<>();

        public Object findByTag(String tag) {
            return byTag.get(tag);
        }
    }
}
