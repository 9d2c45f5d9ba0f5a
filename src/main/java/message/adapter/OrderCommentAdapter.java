/*
 * Lists the goods of an order for rating; each row has a picture, a title, a three-choice rating
 * group and a comment field. Typed text is written back into the row's OrderGoodsSku by a
 * TextWatcher created per bind. Rating changes go to a caller-supplied listener that finds the sku
 * through the group's tag. A collapsed flag limits the list to its first item until
 * setCollapsed(false) shows them all and refreshes.
 */
package message.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.app.RalderioApplication;
import com.ralderio.chaoshi.entity.OrderGoodsSku;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.constants.BusinessEnums;

import java.util.List;

public class OrderCommentAdapter extends BaseAdapter {
    public class OrderCommentViewHolder {
        TextView contentView;
        ImageView imageView;
        RadioGroup radioGroup;
        TextView titleView;
    }

    /**
     * Starts true, so a new adapter shows at most one row until setCollapsed(false).
     */
    private boolean collapsed = true;
    private RadioGroup.OnCheckedChangeListener checkedListener;
    private LayoutInflater inflater;
    private List<OrderGoodsSku> skus;

    public OrderCommentAdapter(List<OrderGoodsSku> skus) {
        this.skus = skus;
        this.inflater = ((LayoutInflater) RalderioApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    /**
     * For example, three skus give 1 row when collapsed and 3 when expanded; an empty list gives 0
     * either way.
     */
    public int getCount() {
        if (this.skus == null)
            return 0;
        else
            // when collapsed only the first item (if any) is shown
            return this.collapsed ? Math.min(1, this.skus.size()) : this.skus.size();
    }

    public Object getItem(int position) {
        if (this.skus == null)
            return null;
        else
            return this.skus.get(position);
    }

    public long getItemId(int position) {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        OrderCommentViewHolder holder;
        // Rows are inflated only when none can be recycled; child views are cached in a holder
        // kept as the row's tag.
        if (convertView == null) {
            holder = new OrderCommentViewHolder();
            convertView = this.inflater.inflate(R.layout.order_comment_item, null);
            holder.imageView = convertView.findViewById(R.id.order_comment_img);
            holder.titleView = convertView.findViewById(R.id.order_comment_title);
            holder.radioGroup = convertView.findViewById(R.id.order_comment_radio_group);
            holder.contentView = convertView.findViewById(R.id.order_comment_text);
            convertView.setTag(holder);
        } else {
            holder = (OrderCommentViewHolder) convertView.getTag();
        }
        final OrderGoodsSku sku = (OrderGoodsSku) getItem(position);
        ImageLoader.getInstance().displayImage(sku.getDefaultPicture(), holder.imageView);
        // Detaching the listener before check() keeps the programmatic selection below from
        // reaching checkedListener as if the user had rated.
        holder.radioGroup.setOnCheckedChangeListener(null);
        // The previous bind's watcher is kept in the text view's tag; removing it stops setText
        // below from writing this sku's content into the sku the row showed before. On a fresh row
        // the tag is null.
        holder.contentView.removeTextChangedListener(
                (TextWatcher) holder.contentView.getTag());
        // Only the three known levels select a button; any other kind makes no check call.
        if (sku.getKind() == BusinessEnums.RatingLevel.GOOD.getValue()) {
            holder.radioGroup.check(R.id.order_comment_good);
        } else if (sku.getKind() == BusinessEnums.RatingLevel.MID.getValue()) {
            holder.radioGroup.check(R.id.order_comment_mid);
        } else if (sku.getKind() == BusinessEnums.RatingLevel.BAD.getValue()) {
            holder.radioGroup.check(R.id.order_comment_bad);
        }
        // The sku on the group's tag lets checkedListener find which sku was rated.
        holder.radioGroup.setTag(sku);
        holder.radioGroup.setOnCheckedChangeListener(this.checkedListener);
        // Null content is shown as an empty field.
        holder.contentView.setText(sku.getContent() == null ? "" : sku.getContent());
        // A new watcher per bind captures this position's sku, so edits go into the sku the row
        // shows now.
        TextWatcher textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                sku.setContent(s.toString());
            }

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
            }
        };
        // Kept in the tag so the next bind of this row can remove it.
        holder.contentView.setTag(textWatcher);
        holder.contentView.addTextChangedListener(textWatcher);
        holder.titleView.setText(sku.getProName());
        return convertView;
    }

    public boolean isCollapsed() {
        return this.collapsed;
    }

    public void setCheckedListener(
            RadioGroup.OnCheckedChangeListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    /**
     * notifyDataSetChanged makes the list call getCount again, so the row count follows the flag
     * at once.
     */
    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        notifyDataSetChanged();
    }
}
