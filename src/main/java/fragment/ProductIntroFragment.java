package fragment;

import android.webkit.WebView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.ProductDetailData;

import app.assessment.BaseFragment;

/**
 * The introduction tab of the product page: quality level and circulation standard, then the
 * introduction's HTML. The data may come before the views exist; it is kept and shown when they do.
 */
public class ProductIntroFragment extends BaseFragment {

    private ProductDetailData productDetail;

    private TextView qualityText;
    private WebView contentWebView;

    /**
     * null (the details are not loaded yet) shows nothing.
     */
    public void setProductDetail(ProductDetailData productDetail) {
        this.productDetail = productDetail;
        showDetail();
    }

    @Override
    public void onCreateView() {
        setContentLayout(R.layout.product_intro_frag);
    }

    @Override
    public void bindViews() {
        qualityText = rootView.findViewById(R.id.product_intro_quality);
        contentWebView = rootView.findViewById(R.id.product_intro_content);
    }

    @Override
    public void initData() {
        showDetail();
    }

    private void showDetail() {
        if (rootView == null || productDetail == null) {
            return;
        }
        qualityText.setText("质量等级：" + productDetail.getQualityLevelName() + "\n流通标准："
                + productDetail.getCirculateStandardDescription());
        contentWebView.loadDataWithBaseURL(null, productDetail.getIntroduce(), "text/html", "utf-8", null);
    }
}
