package app.assessment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralderio.chaoshi.R;

/**
 * What a product list shows in place of its products when nothing was found: a title and a
 * message, which may be set before or after the view exists.
 */
public class GoodsFragment extends Fragment {

    private String emptyTitle;
    private String emptyMessage;
    private TextView titleView;
    private TextView messageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goods_empty, container, false);
        titleView = view.findViewById(R.id.goods_empty_title);
        messageView = view.findViewById(R.id.goods_empty_message);
        titleView.setText(emptyTitle);
        messageView.setText(emptyMessage);
        return view;
    }

    public void setEmptyTitle(String title) {
        emptyTitle = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setEmptyMessage(String message) {
        emptyMessage = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
