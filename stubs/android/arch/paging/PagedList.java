/*
 * Stand-in for android.arch.paging 1.x (not served by any registry here): a small working replacement
 * written from this app's callers, with only the members that they use.
 */
package android.arch.paging;

import android.arch.core.executor.ArchTaskExecutor;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The items loaded so far from one data source. Pages load on a background thread and are added on the
 * main thread; reading near the end of what is loaded, through loadAround, loads the next page.
 */
public class PagedList<T> extends AbstractList<T> {
    private final DataSource<?, T> dataSource;
    private final Config config;
    private final List<T> items = new ArrayList<>();
    private Object nextKey;
    private boolean loading = true;
    Callback callback;

    PagedList(DataSource<?, T> dataSource, Config config) {
        this.dataSource = dataSource;
        this.config = config;
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    void loadAround(int index) {
        if (!loading && nextKey != null && index >= items.size() - config.prefetchDistance) {
            loading = true;
            final Object key = nextKey;
            ArchTaskExecutor.getIOThreadExecutor().execute(() -> dataSource.dispatchLoadAfter(key, config, this));
        }
    }

    /** Takes a page on any thread. A page of an invalidated source is dropped; an empty page ends the list. */
    void onPage(final List<T> data, final Object next) {
        ArchTaskExecutor.getMainThreadExecutor().execute(() -> {
            if (dataSource.invalid.get()) {
                return;
            }
            int start = items.size();
            items.addAll(data);
            nextKey = data.isEmpty() ? null : next;
            loading = false;
            if (callback != null && !data.isEmpty()) {
                callback.onInserted(start, data.size());
            }
        });
    }

    interface Callback {
        void onInserted(int position, int count);
    }

    public static class Config {
        final int pageSize;
        /** The first load is three pages. */
        final int initialLoadSizeHint;
        /** Reading one of the last quarter page of items loads the next page. */
        final int prefetchDistance;

        private Config(int pageSize) {
            this.pageSize = pageSize;
            this.initialLoadSizeHint = pageSize * 3;
            this.prefetchDistance = Math.max(1, pageSize / 4);
        }

        public static final class Builder {
            private int pageSize;

            public Builder setPageSize(int pageSize) {
                this.pageSize = pageSize;
                return this;
            }

            /** This list holds only loaded items and shows no placeholders, so the setting changes nothing. */
            public Builder setEnablePlaceholders(boolean enablePlaceholders) {
                return this;
            }

            public Config build() {
                return new Config(pageSize);
            }
        }
    }
}
