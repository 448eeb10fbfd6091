/* Stand-in for the host SDK's ItemSelector (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.data.merge;

/** Merge policy: order of items, their identity key, and whether a later item replaces an earlier. */
public interface ItemSelector<T> {
    int compare(T lhs, T rhs);

    Object getKey(T item);

    /** @return true when newOne takes the place of oldOne (same key) */
    boolean onReplaced(T oldOne, T newOne);
}
