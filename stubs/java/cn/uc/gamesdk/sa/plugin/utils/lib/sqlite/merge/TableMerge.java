/* Stand-in for the host SDK's TableMerge (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.sqlite.merge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.uc.gamesdk.sa.plugin.utils.lib.data.merge.ItemSelector;
import cn.uc.gamesdk.sa.plugin.utils.lib.sqlite.Table;

/**
 * Merges the rows of several tables holding the same data: union by selector key (the first item in
 * selector order is kept unless onReplaced says otherwise), sort, cap at the limit, and write the same
 * set back to every table, removing rows whose key did not survive.
 */
public class TableMerge<T> {
    public interface Reader<T> {
        Collection<T> read(Table<T> table);
    }

    public interface Writer<T> {
        void update(Table<T> table, Collection<T> data);

        void remove(Table<T> table, Collection<T> data);

        void removeAll(Table<T> table);
    }

    private final Table<T>[] tables;
    private ItemSelector<T> selector;
    private int max = Integer.MAX_VALUE;
    private Comparator<T> limitOrder;
    private Reader<T> reader;
    private Writer<T> writer;

    public TableMerge(Table<T>[] tables) {
        this.tables = tables;
    }

    public TableMerge<T> bySelector(ItemSelector<T> selector) {
        this.selector = selector;
        return this;
    }

    /** Keeps at most max items, ordered by comparator (or the selector order when null). */
    public TableMerge<T> limit(int max, Comparator<T> comparator) {
        this.max = max;
        this.limitOrder = comparator;
        return this;
    }

    public TableMerge<T> setReader(Reader<T> reader) {
        this.reader = reader;
        return this;
    }

    public TableMerge<T> dataWriter(Writer<T> writer) {
        this.writer = writer;
        return this;
    }

    public void run() {
        List<Table<T>> live = new ArrayList<>();
        List<Collection<T>> rows = new ArrayList<>();
        List<T> all = new ArrayList<>();
        for (Table<T> t : tables) {
            if (t == null) continue;
            Collection<T> r = read(t);
            live.add(t);
            rows.add(r);
            all.addAll(r);
        }
        Comparator<T> selectorOrder = new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                return selector == null ? 0 : selector.compare(a, b);
            }
        };
        Collections.sort(all, selectorOrder);
        Map<Object, T> union = new LinkedHashMap<>();
        for (T item : all) {
            Object key = keyOf(item);
            T old = union.get(key);
            if (old == null || (selector != null && selector.onReplaced(old, item))) union.put(key, item);
        }
        List<T> merged = new ArrayList<>(union.values());
        Collections.sort(merged, limitOrder != null ? limitOrder : selectorOrder);
        List<T> kept = merged.size() > max ? new ArrayList<>(merged.subList(0, max)) : merged;
        Set<Object> keptKeys = new HashSet<>();
        for (T item : kept) keptKeys.add(keyOf(item));

        if (writer == null) return;
        for (int i = 0; i < live.size(); i++) {
            writer.update(live.get(i), kept);
            List<T> dropped = new ArrayList<>();
            for (T item : rows.get(i)) {
                if (!keptKeys.contains(keyOf(item))) dropped.add(item);
            }
            if (!dropped.isEmpty()) writer.remove(live.get(i), dropped);
        }
    }

    private Collection<T> read(Table<T> t) {
        if (reader != null) {
            Collection<T> r = reader.read(t);
            return r != null ? r : Collections.<T>emptyList();
        }
        List<T> list = new ArrayList<>();
        t.select().query(list);
        return list;
    }

    private Object keyOf(T item) {
        return selector != null ? selector.getKey(item) : item;
    }
}
