/*
 * Renders a buyer's order list; each row shows shop, picture, goods count, order number, prices, a
 * payment badge and the status. It also shows up to two action buttons chosen by the order's
 * business state. Both action layouts carry the same order as their tag and share one
 * caller-supplied click listener, so the order alone does not say which action was tapped. Each
 * matched state sets both buttons' visibility and the caption of the time label. A state outside
 * those branches leaves buttons and time as the recycled row last had them.
 */
package message.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.app.RalderioApplication;
import com.ralderio.chaoshi.entity.OrderAll;

import com.nostra13.universalimageloader.core.ImageLoader;
import util.PriceFormatter;
import app.constants.BusinessEnums;
import app.widget.timer.ViewUtil;

import java.util.List;

public class OrderManageAdapter extends BaseAdapter {
    /**
     * Child views of one order row, looked up once per inflated row and reused on recycling.
     */
    static class OrderManageViewHolder {
        ImageView arrivePayImageView;
        ImageView changePriceImageView;
        TextView goodsNumView;
        ImageView imageView;
        LinearLayout leftLayout;
        TextView leftView;
        TextView numberView;
        TextView priceAllView;
        TextView priceChangeView;
        LinearLayout rightLayout;
        TextView rightView;
        TextView statusView;
        TextView timeView;
        TextView titleView;
    }

    /**
     * Read during getView, so rows bound before setClickListener keep the listener that was set at
     * bind time.
     */
    private View.OnClickListener clickListener;
    private LayoutInflater inflater;
    private List<OrderAll> orders;

    public OrderManageAdapter(List<OrderAll> orders) {
        this.orders = orders;
        this.inflater = ((LayoutInflater) RalderioApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    public int getCount() {
        if (this.orders == null)
            return 0;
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
        OrderManageViewHolder holder;
        // Rows are inflated only when none can be recycled; the holder rides on the row's tag.
        if (convertView == null) {
            holder = new OrderManageViewHolder();
            convertView = this.inflater.inflate(R.layout.order_manage_item, null);
            holder.titleView = convertView.findViewById(R.id.order_manage_title);
            holder.imageView = convertView.findViewById(R.id.order_manage_img);
            holder.goodsNumView = convertView.findViewById(R.id.order_manage_goods_num);
            holder.numberView = convertView.findViewById(R.id.order_manage_number);
            holder.statusView = convertView.findViewById(R.id.order_manage_status);
            holder.priceAllView = convertView.findViewById(R.id.order_manage_price_all);
            holder.priceChangeView = convertView.findViewById(R.id.order_manage_price_change);
            holder.changePriceImageView = convertView.findViewById(R.id.order_manage_change_price_img);
            holder.arrivePayImageView = convertView.findViewById(R.id.order_manage_arrive_pay);
            holder.timeView = convertView.findViewById(R.id.order_manage_time);
            holder.leftLayout = convertView.findViewById(R.id.order_manage_left);
            holder.leftView = convertView.findViewById(R.id.order_manage_left_view);
            holder.rightLayout = convertView.findViewById(R.id.order_manage_right);
            holder.rightView = convertView.findViewById(R.id.order_manage_right_view);
            convertView.setTag(holder);
        } else {
            holder = (OrderManageViewHolder) convertView.getTag();
        }

        OrderAll order = (OrderAll) getItem(position);
        holder.titleView.setText(order.getShopName());
        // The order on the title's tag lets code holding the title view reach its order.
        holder.titleView.setTag(order);
        ImageLoader.getInstance().displayImage(order.getDefaultPicture(), holder.imageView);
        // The goods-kind count shows only above 1; e.g. 3 shows "3种", while 1 hides the view.
        if (order.getProNum() > 1) {
            holder.goodsNumView.setVisibility(View.VISIBLE);
            holder.goodsNumView.setText(String.format("%s种", order.getProNum()));
        } else {
            holder.goodsNumView.setVisibility(View.GONE);
        }
        // Labels the order number with the fixed order-number caption.
        holder.numberView.setText(String.format("订单号：%s", order.getOrdID()));
        // strike-through for the original price
        holder.priceAllView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // A changed order shows the old amount struck through beside the new one plus a marker
        // icon; otherwise only getOrdOldMoney is shown, in the main price view.
        if (order.isChangeOrder()) {
            holder.priceAllView.setVisibility(View.VISIBLE);
            holder.priceAllView.setText(String.format("¥%s", PriceFormatter.format(order.getOrdOldMoney())));
            holder.priceChangeView.setText(String.format("¥%s", PriceFormatter.format(order.getOrdMoney())));
            holder.changePriceImageView.setVisibility(View.VISIBLE);
        } else {
            holder.priceAllView.setVisibility(View.GONE);
            holder.priceChangeView.setText(String.format("¥%s", PriceFormatter.format(order.getOrdOldMoney())));
            holder.changePriceImageView.setVisibility(View.GONE);
        }
        // The badge shows only when the payment way equals ARRIVE_PAY.
        if (order.getPayWay() == BusinessEnums.PaymentChannel.ARRIVE_PAY.getValue()) {
            holder.arrivePayImageView.setVisibility(View.VISIBLE);
        } else {
            holder.arrivePayImageView.setVisibility(View.GONE);
        }
        // Status text comes from the order's own state name, not from the state code checked
        // below.
        holder.statusView.setText(order.getOrdBizStateName());
        // Awaiting payment: order-time caption, cancel on the left and pay on the right. Every
        // time passes through ViewUtil.trimAfterColon before display.
        if (order.getOrdBizState() == BusinessEnums.OrderStatus.WAIT_BUYER_PAY.getValue()) {
            holder.timeView.setText(String.format("下单时间：%s", ViewUtil.trimAfterColon(order.getLastTime())));
            holder.leftLayout.setTag(order);
            holder.leftLayout.setOnClickListener(this.clickListener);
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.leftView.setText("取消订单");
            holder.leftView
                    .setCompoundDrawablesWithIntrinsicBounds(R.mipmap.order_manage_cancel, 0, 0, 0);
            holder.rightLayout.setTag(order);
            holder.rightLayout.setOnClickListener(this.clickListener);
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.rightView.setText("去付款");
            holder.rightView
                    .setCompoundDrawablesWithIntrinsicBounds(R.mipmap.order_manage_go_pay, 0, 0, 0);
        } else if (order.getOrdBizState() == BusinessEnums.OrderStatus.WAIT_SELLER_SEND.getValue()) {
            holder.timeView.setText(String.format("付款时间：%s", ViewUtil.trimAfterColon(order.getLastTime())));
            holder.leftLayout.setTag(order);
            holder.leftLayout.setOnClickListener(this.clickListener);
            holder.leftLayout.setVisibility(View.VISIBLE);
            if (order.getPayWay() == BusinessEnums.PaymentChannel.ARRIVE_PAY.getValue()) {
                holder.leftView.setText("取消订单");
            } else {
                holder.leftView.setText("申请退款");
            }
            holder.leftView
                    .setCompoundDrawablesWithIntrinsicBounds(R.mipmap.order_manage_refund, 0, 0, 0);
            holder.rightLayout.setTag(order);
            holder.rightLayout.setOnClickListener(this.clickListener);
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.rightView.setText("提醒发货");
            holder.rightView
                    .setCompoundDrawablesWithIntrinsicBounds(R.mipmap.order_manage_remind_send, 0, 0, 0);
        } else if (order.getOrdBizState() == BusinessEnums.OrderStatus.WAIT_BUYER_RECEIVE.getValue()) {
            holder.timeView.setText(String.format("付款时间：%s", ViewUtil.trimAfterColon(order.getLastTime())));
            holder.leftLayout.setTag(order);
            holder.leftLayout.setOnClickListener(this.clickListener);
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.leftView.setText("申请退款");
            holder.leftView
                    .setCompoundDrawablesWithIntrinsicBounds(R.mipmap.order_manage_refund, 0, 0, 0);
            holder.rightLayout.setTag(order);
            holder.rightLayout.setOnClickListener(this.clickListener);
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.rightView.setText("确认收货");
            holder.rightView
                    .setCompoundDrawablesWithIntrinsicBounds(R.mipmap.order_manage_sure_receive, 0, 0, 0);
        } else if (order.getOrdBizState() == BusinessEnums.OrderStatus.WAIT_BUYER_COMMENT.getValue()) {
            holder.timeView.setText(String.format("付款时间：%s", ViewUtil.trimAfterColon(order.getLastTime())));
            holder.leftLayout.setTag(order);
            holder.leftLayout.setOnClickListener(this.clickListener);
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.leftView.setText("去评价");
            holder.leftView
                    .setCompoundDrawablesWithIntrinsicBounds(R.mipmap.order_manage_comment, 0, 0, 0);
            holder.rightLayout.setTag(null);
            holder.rightLayout.setVisibility(View.GONE);
        } else if ((order.getOrdBizState() == BusinessEnums.OrderStatus.REFUND_COMMODITY.getValue())
                || (order.getOrdBizState() == BusinessEnums.OrderStatus.REFUND_COMMODITY_DOING
                .getValue())
                || (order.getOrdBizState() == BusinessEnums.OrderStatus.REFUND_DOING.getValue())
                || (order.getOrdBizState() == BusinessEnums.OrderStatus.REFUND_SUCCESS.getValue())) {
            // Refund states have no actions; the caption is the pay time below the HAS_SEND stage
            // and the shipping time from HAS_SEND on.
            if (order.getOrdStage() < BusinessEnums.OrderProgress.HAS_SEND.getValue()) {
                holder.timeView.setText(String.format("付款时间：%s", ViewUtil.trimAfterColon(order.getLastTime())));
            } else {
                holder.timeView.setText(String.format("发货时间：%s", ViewUtil.trimAfterColon(order.getLastTime())));
            }
            // Tags are cleared along with hiding, so a hidden button holds no order from an
            // earlier binding.
            holder.leftLayout.setTag(null);
            holder.leftLayout.setVisibility(View.GONE);
            holder.rightLayout.setTag(null);
            holder.rightLayout.setVisibility(View.GONE);
        } else if (order.getOrdBizState() == BusinessEnums.OrderStatus.CLOSE.getValue()) {
            holder.timeView.setText(String.format("下单时间：%s", ViewUtil.trimAfterColon(order.getLastTime())));
            holder.leftLayout.setTag(null);
            holder.leftLayout.setVisibility(View.GONE);
            holder.rightLayout.setTag(null);
            holder.rightLayout.setVisibility(View.GONE);
        } else if ((order.getOrdBizState() == BusinessEnums.OrderStatus.SUCCESS.getValue())
                || (order.getOrdBizState() == BusinessEnums.OrderStatus.WAIT_SELLER_COMMENT
                .getValue())) {
            // Both buttons are hidden first; then an order whose isEvaluationExt is true gets the
            // left button back, for a follow-up rating.
            holder.timeView.setText(String.format("评价时间：%s", ViewUtil.trimAfterColon(order.getLastTime())));
            holder.leftLayout.setTag(null);
            holder.leftLayout.setVisibility(View.GONE);
            holder.rightLayout.setTag(null);
            holder.rightLayout.setVisibility(View.GONE);
            if (order.isEvaluationExt()) {
                holder.leftLayout.setTag(order);
                holder.leftLayout.setOnClickListener(this.clickListener);
                holder.leftLayout.setVisibility(View.VISIBLE);
                holder.leftView.setText("追加评价");
                holder.leftView
                        .setCompoundDrawablesWithIntrinsicBounds(R.mipmap.order_manage_comment, 0, 0, 0);
                holder.rightLayout.setTag(null);
                holder.rightLayout.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
