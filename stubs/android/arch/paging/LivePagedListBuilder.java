/*
 * Stand-in for android.arch.paging 1.x (not served by any registry here): a small working replacement
 * written from this app's callers, with only the members that they use.
 */
package android.arch.paging;

import android.arch.core.executor.ArchTaskExecutor;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

public final class LivePagedListBuilder<Key, Value> {
    private final DataSource.Factory<Key, Value> dataSourceFactory;
    private final PagedList.Config config;

    public LivePagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, PagedList.Config config) {
        this.dataSourceFactory = dataSourceFactory;
        this.config = config;
    }

    public LivePagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, int pageSize) {
        this(dataSourceFactory, new PagedList.Config.Builder().setPageSize(pageSize).build());
    }

    /** The list loads when first observed, and again from a new source whenever its source is invalidated. */
    public LiveData<PagedList<Value>> build() {
        return new LivePagedList();
    }

    private class LivePagedList extends MutableLiveData<PagedList<Value>> implements Runnable {
        private boolean started;

        @Override
        protected void onActive() {
            if (!started) {
                started = true;
                ArchTaskExecutor.getIOThreadExecutor().execute(this);
            }
        }

        @Override
        public void run() {
            DataSource<Key, Value> dataSource = dataSourceFactory.create();
            dataSource.onInvalidated = () -> ArchTaskExecutor.getIOThreadExecutor().execute(this);
            PagedList<Value> list = new PagedList<>(dataSource, config);
            dataSource.dispatchLoadInitial(config, list);
            postValue(list);
        }
    }
}
