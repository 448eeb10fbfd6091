/* Stand-in for the host SDK's CollectionUtil (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.collection;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CollectionUtil {
    public interface Predicate<T> {
        boolean test(T t);
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    /** First element, or null. */
    public static <T> T head(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public static <T> boolean contains(T[] array, T item) {
        if (array == null) return false;
        for (T t : array) {
            if (t == null ? item == null : t.equals(item)) return true;
        }
        return false;
    }

    public static <T> void removeIf(Collection<T> c, Predicate<? super T> p) {
        if (c == null) return;
        for (Iterator<T> it = c.iterator(); it.hasNext(); ) {
            if (p.test(it.next())) it.remove();
        }
    }
}
