/*
 * Lists messages left on supply and purchase listings. Each row builds a title from the listing's
 * role, name, spec, amount and area, then shows contact name, phone, message text and creation
 * time. Rows are recycled through a holder kept in the view's tag. replaceLeaves refills the
 * backing list in place before refreshing.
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
import com.ralderio.chaoshi.entity.MessageSupplyLeave;

import app.constants.BusinessEnums;

import java.util.List;

public class SupplyLeaveAdapter extends BaseAdapter {
	static class SupplyLeaveViewHolder {
		TextView contentView;
		TextView nameView;
		TextView telView;
		TextView timeView;
		TextView titleView;
	}

	private LayoutInflater inflater;
	/**
	 * The constructor's list, changed in place by replaceLeaves.
	 */
	private List<MessageSupplyLeave> supplyLeaves;

	public SupplyLeaveAdapter(List<MessageSupplyLeave> supplyLeaves) {
		this.supplyLeaves = supplyLeaves;
		this.inflater = ((LayoutInflater) RalderioApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public int getCount() {
		if (this.supplyLeaves == null)
			return 0;
		else
			return this.supplyLeaves.size();
	}

	public Object getItem(int position) {
		if (this.supplyLeaves == null)
			return null;
		else
			return this.supplyLeaves.get(position);
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SupplyLeaveViewHolder holder;
		// Rows are inflated only when none can be recycled; the holder rides on the row's tag.
		if (convertView == null) {
			holder = new SupplyLeaveViewHolder();
			convertView = this.inflater.inflate(R.layout.message_supply_leave_item, null);
			holder.titleView = convertView.findViewById(R.id.message_supply_leave_title);
			holder.nameView = convertView.findViewById(R.id.message_supply_leave_name);
			holder.telView = convertView.findViewById(R.id.message_supply_leave_tel);
			holder.contentView = convertView.findViewById(R.id.message_supply_leave_content);
			holder.timeView = convertView.findViewById(R.id.message_supply_leave_time);
			convertView.setTag(holder);
		} else {
			holder = (SupplyLeaveViewHolder) convertView.getTag();
		}
		MessageSupplyLeave leave = (MessageSupplyLeave) getItem(position);
		// The role label stays empty for a type id that is neither BUY nor SUPPLY, so the title
		// then begins with the colon.
		String supplyOrBuy = "";
		if (leave.getTypeId() == BusinessEnums.TradeRole.BUY.getValue()) {
			supplyOrBuy = "求购";
		} else if (leave.getTypeId() == BusinessEnums.TradeRole.SUPPLY.getValue()) {
			supplyOrBuy = "供应";
		}

		// Amount and unit appear only for a positive amount; e.g. amount 5 gives "…spec 5unit
		// area", with no space between number and unit, while 0 or less drops both.
		if (leave.getAmount() > 0) {
			holder.titleView.setText(String.format("%s：%s %s %s%s %s", supplyOrBuy, leave.getMName(), leave.getMSpec(),
					leave.getAmount(), leave.getUnit(), leave.getAreaFrom()));
		} else {
			holder.titleView.setText(String.format("%s：%s %s %s", supplyOrBuy, leave.getMName(), leave.getMSpec(), leave.getAreaFrom()));
		}
		holder.nameView.setText(String.format("联系人：%s", leave.getContactName()));
		// The phone number is shown bare, without the caption used for the other fields.
		holder.telView.setText(leave.getContactPhone());
		holder.contentView.setText(String.format("留言内容：%s", leave.getMessageContent()));
		holder.timeView.setText(leave.getCTime());

		return convertView;
	}

	/**
	 * Refills the constructor's list in place, so it must be non-null and mutable; a null argument
	 * changes nothing, and passing the adapter's own list empties it because clear runs first.
	 */
	public void replaceLeaves(List<MessageSupplyLeave> supplyLeaveList) {
		if (supplyLeaveList != null) {
			this.supplyLeaves.clear();
			this.supplyLeaves.addAll(supplyLeaveList);
			notifyDataSetChanged();
		}
	}
}
