/*
 * Shows system notifications as rows of message text and send time. Child views are cached in a
 * holder on each row's tag for recycling. replaceMessages swaps the backing list's contents in
 * place and refreshes the list.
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
import com.ralderio.chaoshi.entity.MessageSystem;

import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {
	static class SystemMessageViewHolder {
		TextView contentView;
		TextView timeView;
		TextView titleView;
	}

	private LayoutInflater inflater;
	/**
	 * The constructor's list, changed in place by replaceMessages.
	 */
	private List<MessageSystem> systemMessages;

	public SystemMessageAdapter(List<MessageSystem> systemMessages) {
		this.systemMessages = systemMessages;
		this.inflater = ((LayoutInflater) RalderioApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public int getCount() {
		// A null list counts as empty.
		if (this.systemMessages == null)
			return 0;
		else
			return this.systemMessages.size();
	}

	public Object getItem(int position) {
		if (this.systemMessages == null)
			return null;
		else
			return this.systemMessages.get(position);
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SystemMessageViewHolder holder;
		// Rows are inflated only when none can be recycled.
		if (convertView == null) {
			holder = new SystemMessageViewHolder();
			convertView = this.inflater.inflate(R.layout.message_system_item, null);
			holder.titleView = convertView.findViewById(R.id.message_system_title);
			holder.contentView = convertView.findViewById(R.id.message_system_content);
			holder.timeView = convertView.findViewById(R.id.message_system_time);
			convertView.setTag(holder);
		} else {
			holder = (SystemMessageViewHolder) convertView.getTag();
		}

		MessageSystem message = (MessageSystem) getItem(position);
		holder.contentView.setText(message.getMessage());
		// The send time is shown exactly as stored.
		holder.timeView.setText(message.getSendTime());

		return convertView;
	}

	/**
	 * Clears and refills the constructor's list, which must be non-null and mutable; a null
	 * argument changes nothing, and passing the adapter's own list empties it since clear runs
	 * before addAll.
	 */
	public void replaceMessages(List<MessageSystem> messageList) {
		if (messageList != null) {
			this.systemMessages.clear();
			this.systemMessages.addAll(messageList);
			notifyDataSetChanged();
		}
	}
}
