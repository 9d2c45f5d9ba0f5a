package app.assessment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zds.frame.view.PullListView;
import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.UserFavoriteActivity;

import listener.ListViewListener;
import presenters.FavoritePresenter;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the favourites screen: a pulled list of favourites, page by page. In edit mode a
 * tap selects a row and the delete bar deletes the selected ones. Requests go through the host
 * UserFavoriteActivity's presenter, whose answers the host hands to showFavorites and onDeleted.
 */
public abstract class FavoritePage<T> extends BaseFragment implements ListViewListener, AdapterView.OnItemClickListener {

    protected PullListView listView;
    protected TextView emptyText;
    protected View deleteBar;

    protected final List<T> favorites = new ArrayList<>();
    protected BaseAdapter adapter;

    private boolean editMode;
    private int pageIndex = 1;

    /**
     * The adapter of the rows, over the favorites list.
     */
    protected abstract BaseAdapter createAdapter();

    protected abstract void load(FavoritePresenter presenter, int pageIndex);

    protected abstract void delete(FavoritePresenter presenter, List<T> selected);

    protected abstract boolean isSelected(T favorite);

    protected abstract void setSelected(T favorite, boolean selected);

    @Override
    public void onCreateView() {
        setContentLayout(R.layout.favorite_page);
    }

    @Override
    public void bindViews() {
        listView = rootView.findViewById(R.id.favorite_page_list);
        emptyText = rootView.findViewById(R.id.favorite_page_empty);
        deleteBar = rootView.findViewById(R.id.favorite_page_delete);

        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnListViewListener(this);
        listView.setOnItemClickListener(this);
        deleteBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<T> selected = new ArrayList<>();
                for (T favorite : favorites) {
                    if (isSelected(favorite)) {
                        selected.add(favorite);
                    }
                }
                if (selected.isEmpty()) {
                    ToastUtil.show(getHostActivity(), "请选择要删除的收藏");
                } else {
                    delete(getPresenter(), selected);
                }
            }
        });
        deleteBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        load(getPresenter(), 1);
    }

    private FavoritePresenter getPresenter() {
        return ((UserFavoriteActivity) getHostActivity()).getFavoritePresenter();
    }

    @Override
    public void onRefresh() {
        load(getPresenter(), 1);
    }

    @Override
    public void onLoadMore() {
        load(getPresenter(), pageIndex + 1);
    }

    /**
     * Shows one page: page 1 replaces the list, a later page is appended.
     */
    public void showFavorites(List<T> page, int pageIndex, int dataCount) {
        if (listView == null) {
            return;
        }
        if (pageIndex <= 1) {
            favorites.clear();
        }
        if (page != null) {
            favorites.addAll(page);
        }
        this.pageIndex = Math.max(pageIndex, 1);
        adapter.notifyDataSetChanged();
        hideProgress();
        // 1: more rows can be loaded, 3: every row is loaded.
        listView.setLoadState(favorites.size() < dataCount ? 1 : 3);
        emptyText.setVisibility(favorites.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The selected favourites were deleted on the server: the list is loaded again.
     */
    public void onDeleted() {
        load(getPresenter(), 1);
    }

    @Override
    public void showError(int errorCode, String message) {
        hideProgress();
        if (listView != null) {
            listView.setLoadState(1);
        }
        ToastUtil.show(getHostActivity(), message);
    }

    @Override
    public void hideProgress() {
        if (listView != null) {
            listView.resetState();
        }
    }

    /**
     * In edit mode the delete bar shows; leaving it clears the selection.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            for (T favorite : favorites) {
                setSelected(favorite, false);
            }
        }
        if (deleteBar != null) {
            deleteBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * In edit mode a tap selects or unselects the row; otherwise it does nothing.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (editMode && item != null) {
            T favorite = (T) item;
            setSelected(favorite, !isSelected(favorite));
            adapter.notifyDataSetChanged();
        }
    }
}
