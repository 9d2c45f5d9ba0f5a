package frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralderio.chaoshi.R;

/**
 * The frame of every screen: a title-bar slot above the content, with loading, empty and error
 * views over it. onCreate calls the hooks in order: initView (sets the content layout),
 * initTitleBar, initData, initPresenters, loadData. A click on the error view calls reload.
 */
public abstract class BasesActivity extends FragmentActivity {

    /**
     * Data handed from openActivityWithData to the screen it opens, read there by getExtraData.
     */
    private static Object transferData;

    protected Activity context;
    protected Activity activity;
    protected String tag = getClass().getSimpleName();

    protected View rootView;
    protected FrameLayout titleLayout;
    protected FrameLayout contentLayout;
    protected View loadingView;
    protected TextView loadingText;
    protected View emptyView;
    protected View errorLayout;

    private Bundle bundle;
    private Object extraData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        extraData = transferData;
        transferData = null;
        setContentView(R.layout.base_frame);
        rootView = findViewById(R.id.base_root);
        titleLayout = findViewById(R.id.base_title);
        contentLayout = findViewById(R.id.base_content);
        loadingView = findViewById(R.id.base_loading);
        loadingText = findViewById(R.id.base_loading_text);
        emptyView = findViewById(R.id.base_empty);
        errorLayout = findViewById(R.id.base_error);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorLayout.setVisibility(View.GONE);
                reload();
            }
        });

        initView();
        initTitleBar();
        initData();
        initPresenters();
        loadData();
    }

    public abstract void initView();

    public abstract void initTitleBar();

    public void initData() {
    }

    public abstract void initPresenters();

    public void loadData() {
    }

    /**
     * Called when the error view is clicked.
     */
    protected void reload() {
    }

    /**
     * Puts the bar into the title slot above the content, in place of any bar set before.
     */
    public void setTitleBar(BaseTitleBar titleBar) {
        titleLayout.removeAllViews();
        titleLayout.addView(titleBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setContentLayout(int layoutResId) {
        setContentLayout(layoutResId, false);
    }

    /**
     * With overlay true the content fills the screen and the title bar lies over its top.
     */
    public void setContentLayout(int layoutResId, boolean overlay) {
        contentLayout.removeAllViews();
        inflateLayout(layoutResId, contentLayout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        if (overlay) {
            params.removeRule(RelativeLayout.BELOW);
        } else {
            params.addRule(RelativeLayout.BELOW, R.id.base_title);
        }
        contentLayout.setLayoutParams(params);
    }

    public View inflateLayout(int layoutResId) {
        return LayoutInflater.from(this).inflate(layoutResId, null);
    }

    private View inflateLayout(int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(this).inflate(layoutResId, parent, true);
    }

    /**
     * The bundle for the next screen; it is kept and reused until cleared.
     */
    public Bundle getBundle() {
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    /**
     * The extras this screen was opened with, empty when there are none.
     */
    public Bundle getExtras() {
        Bundle extras = getIntent().getExtras();
        return extras == null ? new Bundle() : extras;
    }

    public void openActivity(Class<?> target) {
        startActivity(new Intent(this, target));
    }

    public void openActivity(Class<?> target, Bundle extras) {
        Intent intent = new Intent(this, target);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * Opens the screen with an object that it reads with getExtraData; the bundle goes along as
     * extras.
     */
    public void openActivityWithData(Class<?> target, Object data) {
        transferData = data;
        openActivity(target, getBundle());
    }

    public Object getExtraData() {
        return extraData;
    }
}
