/*
 * Feeds a ListView one row per Area and shows each area's PCA name in the area_item layout. Rows
 * are recycled: a new row view stores a holder of its name view as its tag, and a reused row gets
 * that holder back, so findViewById runs only once per row view.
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
import com.ralderio.chaoshi.entity.Area;

import java.util.List;

/**
 * List adapter for one level of areas in the area picker: one name per row.
 */
public class AreaAdapter extends BaseAdapter {
	static class AreaViewHolder {
		TextView nameView;
	}

	private LayoutInflater inflater;
	private List<Area> areas;

	public AreaAdapter(List<Area> areas) {
		this.areas = areas;
		this.inflater = ((LayoutInflater) RalderioApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public int getCount() {
		// A null list counts as empty, so the list asks for no rows.
		if (this.areas == null)
			return 0;
		else
			return this.areas.size();
	}

	public Object getItem(int position) {
		if (this.areas == null)
			return null;
		else
			return this.areas.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids can't tell rows apart.
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AreaViewHolder holder;
		if (convertView == null) {
			holder = new AreaViewHolder();
			convertView = this.inflater.inflate(R.layout.area_item, null);
			holder.nameView = convertView.findViewById(R.id.area_item_name);
			convertView.setTag(holder);
		} else {
			holder = (AreaViewHolder) convertView.getTag();
		}
		Area area = (Area) getItem(position);
		holder.nameView.setText(area.getPCAName());

		return convertView;
	}
}
