/*
 * Stand-in for android.arch.paging 1.x (not served by any registry here): a small working replacement
 * written from this app's callers, with only the members that they use.
 */
package android.arch.paging;

import java.util.List;

/**
 * Pages are found by the keys that each page hands back; a null next key ends the list. Lists load
 * forwards only: this app's source gives no previous key for its first page, so loadBefore is not called.
 */
public abstract class PageKeyedDataSource<Key, Value> extends DataSource<Key, Value> {

    public abstract void loadInitial(LoadInitialParams<Key> params, LoadInitialCallback<Key, Value> callback);

    public abstract void loadBefore(LoadParams<Key> params, LoadCallback<Key, Value> callback);

    public abstract void loadAfter(LoadParams<Key> params, LoadCallback<Key, Value> callback);

    @Override
    final void dispatchLoadInitial(PagedList.Config config, final PagedList<Value> list) {
        loadInitial(new LoadInitialParams<Key>(config.initialLoadSizeHint),
                new LoadInitialCallback<Key, Value>() {
                    @Override
                    public void onResult(List<Value> data, Key previousPageKey, Key nextPageKey) {
                        list.onPage(data, nextPageKey);
                    }
                });
    }

    @Override
    @SuppressWarnings("unchecked")
    final void dispatchLoadAfter(Object key, PagedList.Config config, final PagedList<Value> list) {
        loadAfter(new LoadParams<>((Key) key, config.pageSize), new LoadCallback<Key, Value>() {
            @Override
            public void onResult(List<Value> data, Key adjacentPageKey) {
                list.onPage(data, adjacentPageKey);
            }
        });
    }

    public static class LoadInitialParams<Key> {
        public final int requestedLoadSize;

        LoadInitialParams(int requestedLoadSize) {
            this.requestedLoadSize = requestedLoadSize;
        }
    }

    public static class LoadParams<Key> {
        public final Key key;
        public final int requestedLoadSize;

        LoadParams(Key key, int requestedLoadSize) {
            this.key = key;
            this.requestedLoadSize = requestedLoadSize;
        }
    }

    public abstract static class LoadInitialCallback<Key, Value> {
        public abstract void onResult(List<Value> data, Key previousPageKey, Key nextPageKey);
    }

    public abstract static class LoadCallback<Key, Value> {
        public abstract void onResult(List<Value> data, Key adjacentPageKey);
    }
}
