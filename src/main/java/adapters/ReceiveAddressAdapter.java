/*
 * Shows each Address as one receive_address_item row and reuses rows through an AddressViewHolder
 * kept as the row's tag. The list and the click listener come from the constructor. On every bind
 * the row's fields are filled again from the Address at that position. The edit and delete views
 * of all rows share one listener, which tells them apart only by view and tag.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.Address;

import java.util.ArrayList;

/**
 * Rows of the address list. The edit and delete buttons of a row carry its Address as their tag
 * and report to the listener given to the constructor.
 */
public class ReceiveAddressAdapter extends BaseAdapter {
    /**
     * Holds the six child views of a row, so a reused row needs no findViewById calls.
     */
    static class AddressViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        TextView defaultView;
        View editView;
        View deleteView;
    }

    private ArrayList<Address> addresses;
    private View.OnClickListener clickListener;

    /**
     * The list is held by reference, so changes to it show after notifyDataSetChanged.
     */
    public ReceiveAddressAdapter(ArrayList<Address> addresses, View.OnClickListener clickListener) {
        this.addresses = addresses;
        this.clickListener = clickListener;
    }

    public ArrayList<Address> getAddresses() {
        return addresses;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses == null ? null : addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when items are added or removed before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder;
        if (convertView == null) {
            holder = new AddressViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.receive_address_item, parent, false);
            holder.nameView = convertView.findViewById(R.id.receive_address_name);
            holder.phoneView = convertView.findViewById(R.id.receive_address_phone);
            holder.addressView = convertView.findViewById(R.id.receive_address_detail);
            holder.defaultView = convertView.findViewById(R.id.receive_address_default);
            holder.editView = convertView.findViewById(R.id.receive_address_edit);
            holder.deleteView = convertView.findViewById(R.id.receive_address_delete);
            // Listeners are set once, when the row is inflated; a reused row keeps them.
            holder.editView.setOnClickListener(clickListener);
            holder.deleteView.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }

        Address address = addresses.get(position);
        holder.nameView.setText(address.getLinkMan());
        holder.phoneView.setText(address.getMobile());
        // Province, city and county, then the street; a level the address lacks is left out.
        holder.addressView.setText(address.getAreaText() + (address.getAddress() == null ? "" : address.getAddress()));
        // GONE rather than INVISIBLE, so a row that is not the default takes no space for the
        // mark.
        holder.defaultView.setVisibility(address.isDefault() ? View.VISIBLE : View.GONE);
        // The tags are set again on every bind, so a reused row's buttons report the address it
        // shows now, not the one it was first made for.
        holder.editView.setTag(address);
        holder.deleteView.setTag(address);

        return convertView;
    }
}
