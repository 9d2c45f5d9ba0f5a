/*
 * Base for fragments that build their view through three hooks. setContentLayout inflates with the
 * inflater and container saved in onCreateView, so it works only when called from those hooks.
 * showError and hideProgress forward to the host activity, which must be a BaseMVPActivity unless
 * a subclass overrides them.
 */
package app.assessment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralderio.chaoshi.activity.BaseMVPActivity;

/**
 * Base of the app's fragments: onCreateView calls the hooks in order — onCreateView() (sets the
 * layout), bindViews, initData. Also holds whether the login screen is being shown.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Static, so one flag is shared by every fragment for the life of the process.
     */
    public static boolean loginPageShown = false;

    protected View rootView;

    private LayoutInflater inflater;
    private ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // The hooks run in this order: layout first, then the views that bindViews looks up in
        // rootView, then the data.
        onCreateView();
        bindViews();
        initData();
        // Whatever rootView the hooks set, or null if none called setContentLayout.
        return rootView;
    }

    public abstract void onCreateView();

    public abstract void bindViews();

    public abstract void initData();

    public void showError(int errorCode, String message) {
        ((BaseMVPActivity) getHostActivity()).onExtraResult(errorCode, message);
    }

    public void hideProgress() {
        ((BaseMVPActivity) getHostActivity()).showContentView();
    }

    public void setContentLayout(int layoutResId) {
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // manager adds the view.
        rootView = inflater.inflate(layoutResId, container, false);
    }

    public Activity getHostActivity() {
        return getActivity();
    }
}
