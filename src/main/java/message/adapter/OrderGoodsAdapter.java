/*
 * Lists an order's SKUs as rows of picture, name, spec, unit price and quantity, with a collapsed
 * mode that cuts the list to its first row. Only getCount acts on the mode, and setCollapsed calls
 * notifyDataSetChanged so the list asks for its rows again. Each row keeps a holder of its five
 * views in its tag, so a recycled row is refilled without looking its views up again.
 */
package message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.app.RalderioApplication;
import com.ralderio.chaoshi.entity.OrderGoodsSku;

import com.nostra13.universalimageloader.core.ImageLoader;
import util.PriceFormatter;

import java.util.List;

/**
 * The products of one order: picture, name, spec, unit price and quantity. It starts collapsed,
 * showing only the first product until setCollapsed(false).
 */
public class OrderGoodsAdapter extends BaseAdapter {
    static class OrderGoodsViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView specView;
        TextView priceView;
        TextView quantityView;
    }

    private boolean collapsed = true;
    private LayoutInflater inflater;
    private List<OrderGoodsSku> skus;

    /**
     * The list is held by reference, not copied.
     */
    public OrderGoodsAdapter(List<OrderGoodsSku> skus) {
        this.skus = skus;
        this.inflater = ((LayoutInflater) RalderioApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    public int getCount() {
        if (this.skus == null)
            return 0;
        else
            return this.collapsed ? Math.min(1, this.skus.size()) : this.skus.size();
    }

    public Object getItem(int position) {
        // A null list returns no item; getCount is 0 then, so getView never reaches this case.
        if (this.skus == null)
            return null;
        else
            return this.skus.get(position);
    }

    public long getItemId(int position) {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        OrderGoodsViewHolder holder;
        if (convertView == null) {
            holder = new OrderGoodsViewHolder();
            convertView = this.inflater.inflate(R.layout.order_goods_item, null);
            holder.imageView = convertView.findViewById(R.id.order_goods_img);
            holder.titleView = convertView.findViewById(R.id.order_goods_title);
            holder.specView = convertView.findViewById(R.id.order_goods_spec);
            holder.priceView = convertView.findViewById(R.id.order_goods_price);
            holder.quantityView = convertView.findViewById(R.id.order_goods_quantity);
            convertView.setTag(holder);
        } else {
            holder = (OrderGoodsViewHolder) convertView.getTag();
        }
        OrderGoodsSku sku = (OrderGoodsSku) getItem(position);
        // The shared image loader fills the row's picture from the SKU's default picture address.
        ImageLoader.getInstance().displayImage(sku.getDefaultPicture(), holder.imageView);
        holder.titleView.setText(sku.getProName());
        holder.specView.setText(sku.getSkuText());
        // Adds the yuan sign before the formatter's text; for example, "12.5" shows as "¥12.5".
        holder.priceView.setText(String.format("¥%s", PriceFormatter.format(sku.getUnitPrice())));
        // Puts the quantity and unit name after an x; for example, quantity 3 and unit 箱 give
        // "x3箱".
        holder.quantityView.setText(String.format("x%s%s", sku.getQuantity(), sku.getUnitName()));
        return convertView;
    }

    public boolean isCollapsed() {
        return this.collapsed;
    }

    /**
     * Switches between showing one row and all rows, and refreshes the list at once.
     */
    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        notifyDataSetChanged();
    }
}
