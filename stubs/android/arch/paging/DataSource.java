/*
 * Stand-in for android.arch.paging 1.x (not served by any registry here): a small working replacement
 * written from this app's callers, with only the members that they use.
 */
package android.arch.paging;

import java.util.concurrent.atomic.AtomicBoolean;

/** A source of pages. Once invalid it loads no more, and the live list that uses it makes a new one. */
public abstract class DataSource<Key, Value> {
    final AtomicBoolean invalid = new AtomicBoolean();
    volatile Runnable onInvalidated;

    public void invalidate() {
        Runnable callback = onInvalidated;
        if (invalid.compareAndSet(false, true) && callback != null) {
            callback.run();
        }
    }

    public boolean isInvalid() {
        return invalid.get();
    }

    /** Runs on a background thread; the page reaches list.onPage on any thread, now or later. */
    abstract void dispatchLoadInitial(PagedList.Config config, PagedList<Value> list);

    abstract void dispatchLoadAfter(Object key, PagedList.Config config, PagedList<Value> list);

    public abstract static class Factory<Key, Value> {
        public abstract DataSource<Key, Value> create();
    }
}
