/*
 * Shows order notifications as rows of message text and send time, reusing inflated rows through a
 * holder kept in the view's tag. replaceOrders swaps the list contents in place and then refreshes
 * the list.
 */
package message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.app.RalderioApplication;
import com.ralderio.chaoshi.entity.MessageOrder;

import java.util.List;

public class OrderMessageAdapter extends BaseAdapter {
    static class OrderMessageViewHolder {
        TextView contentView;
        TextView timeView;
        TextView titleView;
    }

    private LayoutInflater inflater;
    /**
     * The list given to the constructor; replaceOrders changes this same object, so a caller
     * holding it sees the change.
     */
    private List<MessageOrder> orders;

    public OrderMessageAdapter(List<MessageOrder> orders) {
        this.orders = orders;
        this.inflater = ((LayoutInflater) RalderioApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    public int getCount() {
        // A null list counts as empty.
        if (this.orders == null)
            return 0;
        else
            return this.orders.size();
    }

    public Object getItem(int position) {
        if (this.orders == null)
            return null;
        else
            return this.orders.get(position);
    }

    public long getItemId(int position) {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        OrderMessageViewHolder holder;
        // Rows are inflated only when none can be recycled.
        if (convertView == null) {
            holder = new OrderMessageViewHolder();
            convertView = this.inflater.inflate(R.layout.message_order_item, null);
            holder.titleView = convertView.findViewById(R.id.message_order_title);
            holder.contentView = convertView.findViewById(R.id.message_order_content);
            holder.timeView = convertView.findViewById(R.id.message_order_time);
            convertView.setTag(holder);
        }
        else {
            holder = (OrderMessageViewHolder) convertView.getTag();
        }
        MessageOrder order = (MessageOrder) getItem(position);
        holder.contentView.setText(order.getMessage());
        // The send time is shown as stored, without the day-based formatting ChatMessageAdapter
        // applies.
        holder.timeView.setText(order.getSendTime());
        return convertView;
    }

    /**
     * Clears and refills the constructor's list instead of replacing it, so that list must be
     * non-null and mutable; a null argument changes nothing. Passing the adapter's own list
     * empties it, because clear runs before addAll.
     */
    public void replaceOrders(List<MessageOrder> orderList) {
        if(orderList != null) {
        this.orders.clear();
        this.orders.addAll(orderList);
            notifyDataSetChanged();
        }
    }
}
