/*
 * Feeds a chat list with messages and picks one of two row layouts per message by comparing its
 * sender id with selfUid. getView asks getItemViewType for the side, inflates the matching layout
 * once and caches its child views in a ChatViewHolder kept as the row's tag, then rebinds that
 * holder for each position. Only the right-hand branch fills the progress and failure views, so a
 * non-null progressBar is what marks a row as the user's own. The caller's click listener goes on
 * the failure icon of failed messages, with the message as the icon's tag.
 */
package message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.app.RalderioApplication;
import com.ralderio.chaoshi.entity.MessageIM;

import app.constants.BusinessEnums;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter{
    /**
     * Child views of one inflated row; failView and progressBar stay null for left-hand rows
     * because only the right-hand branch looks them up.
     */
    class ChatViewHolder {
        ImageView failView;
        TextView nameView;
        ProgressBar progressBar;
        TextView textView;
        TextView timeView;
    }
    /**
     * These are the values getItemViewType returns; they must stay within 0 to TYPE_COUNT - 1,
     * since the list keeps its recycled views per type index.
     */
    private static final int TYPE_CHAT_LEFT = 0;
    private static final int TYPE_CHAT_RIGHT = 1;
    private static final int TYPE_COUNT = 2;
    /**
     * Read during getView, so rows bound before setClickListener is called keep whatever listener
     * was set then, possibly null.
     */
    private View.OnClickListener clickListener;
    private LayoutInflater inflater;
    private List<MessageIM> messages;
    /**
     * Compared with each message's sender id to choose the row side.
     */
    private String selfUid;

    public ChatMessageAdapter(List<MessageIM> messages, String selfUid) {
        this.messages = messages;
        this.selfUid = selfUid;
        this.inflater = ((LayoutInflater) RalderioApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    // Shows only the time for messages sent today, otherwise only the date
    private String formatTime(String sendTime) {
        // The pattern must match sendTime exactly; a string that does not parse lands in the empty
        // catch and the method returns an empty string. Midnight today is built by zeroing the
        // hour, minute, second and millisecond of the current time, e.g. a message at 09:15:30
        // today shows "09:15:30", while one from any earlier day shows only its yyyy-MM-dd date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String day = "";
        try {
            Date date = dateFormat.parse(sendTime);
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            // after() is strict, so a message stamped exactly at midnight today takes the date
            // branch.
            if (date.after(today.getTime())) {
                day = new SimpleDateFormat("HH:mm:ss").format(date);
            }
            else
                day = new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (ParseException e) {
        }
        return day;
    }

    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        if (this.messages == null)
            return 0;
        else
            return this.messages.size();
    }

    public Object getItem(int position) {
        if (this.messages == null)
            return null;
        else
            return this.messages.get(position);
    }

    public long getItemId(int position) {
        // Each row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    /**
     * The sender id must be non-null, or equals() throws. Messages from selfUid (the chat screen
     * passes the contact's id) map to type 0 and the user's own to 1.
     */
    public int getItemViewType(int position) {
        MessageIM message = (MessageIM) getItem(position);
        if (message.getSenderIMUID().equals(selfUid))
            return TYPE_CHAT_LEFT;
        else
            return TYPE_CHAT_RIGHT;
    }

    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ChatViewHolder holder;
        // A row is inflated only when there is none to recycle; the list hands back only rows of
        // the same view type, so a recycled row already has the layout this type needs.
        if (convertView == null) {
            holder = new ChatViewHolder();
            switch (type) {
                case TYPE_CHAT_LEFT:
                // default shares the left-hand case, so any other type value gets the left layout.
                default:
                    // Inflating with a null parent means the layout's root layout parameters are
                    // not applied.
                    convertView = this.inflater.inflate(R.layout.message_chatting_left, null);
                    break;
                case TYPE_CHAT_RIGHT:
                    convertView = this.inflater.inflate(R.layout.message_chatting_right, null);
                    holder.progressBar = convertView.findViewById(R.id.message_chatting_progress);
                    holder.failView = convertView.findViewById(R.id.message_chatting_fail);
                    break;
            }
                // These three ids are looked up in both layouts, so both layouts must define them.
                holder.nameView = convertView.findViewById(R.id.message_chatting_name);
                holder.timeView = convertView.findViewById(R.id.message_chatting_time);
                holder.textView = convertView.findViewById(R.id.message_chatting_text);
                convertView.setTag(holder);
            }
         else {
            holder = (ChatViewHolder) convertView.getTag();
                 }
            MessageIM message = (MessageIM) getItem(position);
            // A non-null progressBar marks a right-hand row; only these rows get status indicators
            // and the fixed name.
            if (holder.progressBar != null) {
                // The listener is cleared first so a recycled icon never keeps the listener from a
                // previous failed message; it is set again only in the failure branch.
                holder.failView.setOnClickListener(null);
                // A state matching none of the three branches leaves both indicators as the row's
                // previous binding left them.
                if (message.getState() == BusinessEnums.MessageSendStatus.MESSAGE_SEND.getValue() || message.getState() == BusinessEnums.MessageSendStatus.MESSAGE_RECEIVED.getValue()) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.failView.setVisibility(View.GONE);
                } else if (message.getState() == BusinessEnums.MessageSendStatus.MESSAGE_SEND_FAIL.getValue()) {
                    // The failed message rides on the icon's tag so the one shared listener can
                    // tell which message was tapped.
                    holder.failView.setTag(message);
                    holder.failView.setOnClickListener(clickListener);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.failView.setVisibility(View.VISIBLE);
                } else if (message.getState() == BusinessEnums.MessageSendStatus.MESSAGE_SEND_ING.getValue()) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.failView.setVisibility(View.GONE);
                }
                // The user's own rows always show this fixed label rather than a sender name.
                holder.nameView.setText("我");
            } else {
                // Left-hand rows show the shop name when the sender has a shop, otherwise the
                // sender's name.
                holder.nameView.setText(message.isSenderIsOpenShop() ? message.getSenderShopName() : message.getSenderName());
          }
                // An unparseable send time shows as empty text, because formatTime returns "" on
                // failure.
                holder.timeView.setText(formatTime(message.getSendTime()));
                holder.textView.setText(message.getMessage());
                return convertView;
            }

    /**
     * Takes effect only for rows bound after this call.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
