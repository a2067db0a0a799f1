/* Stand-in for renamed library code: Kotlin's toMap over pairs. */
package f3;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class u_2 {
    public static Map i0(List pairs) {
        Map map = new LinkedHashMap();
        for (Object pair : pairs) {
            map.put(((e3.c_2) pair).g, ((e3.c_2) pair).h);
        }
        return map;
    }
}
