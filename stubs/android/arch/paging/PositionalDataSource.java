/*
 * Stand-in for android.arch.paging 1.x (not served by any registry here): a small working replacement
 * written from this app's callers, with only the members that they use, including those that Room 1.1.1's
 * LimitOffsetDataSource calls.
 */
package android.arch.paging;

import java.util.List;

/** Items are found by position in a list of known size; the list ends with the last of them. */
public abstract class PositionalDataSource<T> extends DataSource<Integer, T> {
    private volatile int totalCount;

    public abstract void loadInitial(LoadInitialParams params, LoadInitialCallback<T> callback);

    public abstract void loadRange(LoadRangeParams params, LoadRangeCallback<T> callback);

    /**
     * Only clamps the requested start into 0..totalCount, unlike the paging library, which also
     * rounds it down to a multiple of the page size and pulls it back so that the initial load
     * reaches the list's end; dispatchLoadInitial here asks for start 0.
     */
    public static int computeInitialLoadPosition(LoadInitialParams params, int totalCount) {
        return Math.max(0, Math.min(params.requestedStartPosition, totalCount));
    }

    public static int computeInitialLoadSize(LoadInitialParams params, int initialLoadPosition, int totalCount) {
        return Math.min(totalCount - initialLoadPosition, params.requestedLoadSize);
    }

    private Integer nextPosition(int position, List<T> data) {
        int next = position + data.size();
        return next < totalCount ? next : null;
    }

    @Override
    final void dispatchLoadInitial(PagedList.Config config, final PagedList<T> list) {
        loadInitial(new LoadInitialParams(0, config.initialLoadSizeHint),
                new LoadInitialCallback<T>() {
                    @Override
                    public void onResult(List<T> data, int position, int count) {
                        totalCount = count;
                        list.onPage(data, nextPosition(position, data));
                    }
                });
    }

    @Override
    final void dispatchLoadAfter(Object key, PagedList.Config config, final PagedList<T> list) {
        final int position = (Integer) key;
        loadRange(new LoadRangeParams(position, config.pageSize), new LoadRangeCallback<T>() {
            @Override
            public void onResult(List<T> data) {
                list.onPage(data, nextPosition(position, data));
            }
        });
    }

    public static class LoadInitialParams {
        public final int requestedStartPosition;
        public final int requestedLoadSize;

        LoadInitialParams(int requestedStartPosition, int requestedLoadSize) {
            this.requestedStartPosition = requestedStartPosition;
            this.requestedLoadSize = requestedLoadSize;
        }
    }

    public static class LoadRangeParams {
        public final int startPosition;
        public final int loadSize;

        LoadRangeParams(int startPosition, int loadSize) {
            this.startPosition = startPosition;
            this.loadSize = loadSize;
        }
    }

    public abstract static class LoadInitialCallback<T> {
        public abstract void onResult(List<T> data, int position, int totalCount);
    }

    public abstract static class LoadRangeCallback<T> {
        public abstract void onResult(List<T> data);
    }
}
