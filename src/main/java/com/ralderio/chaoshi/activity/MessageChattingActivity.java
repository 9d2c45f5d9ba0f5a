/*
 * Runs a chat with one contact on top of MessageChatPresenter. loadData requests history page 1,
 * and onChattingLoaded replaces the list with it, oldest message on top. Pulling down asks for the
 * next older page, bounded by lastSendDateTime, and onChatPageLoaded puts that page at the head of
 * the list. A sent message is added at once in sending state, and the same MessageIM object goes
 * to the presenter, so onMessageSent updates that row in place. Pushes from this contact arrive
 * through EventBus between onStart and onStop and are appended; the contact's messages are marked
 * read after the first history load and after each shown push.
 */
package com.ralderio.chaoshi.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zds.frame.view.PullListView;
import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.LoginData;
import com.ralderio.chaoshi.entity.MessageIM;
import com.ralderio.chaoshi.json.MessageChattingSC;
import com.ralderio.chaoshi.json.MessageSendSC;
import com.ralderio.chaoshi.service.MessageService;

import app.constants.BusinessEnums;
import app.presenter.impl.MessageChatPresenter;
import app.view.MessageChatCallback;

import de.greenrobot.event.EventBus;

import listener.ListViewListener;
import message.adapter.ChatMessageAdapter;
import widget.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Chat with one contact, whose IM user ID comes under "request_contacts_uid": the history (pull
 * down for older pages), sending, resending a failed message, and the contact's messages marked
 * read when shown. Messages pushed by MessageService arrive through EventBus.
 */
public class MessageChattingActivity extends BaseMVPActivity implements MessageChatCallback {
    private MessageChatPresenter presenter;
    private PullListView listView;
    private EditText inputEdit;
    private TextView sendButton;
    private TitleBar titleBar;
    private ChatMessageAdapter adapter;
    private List<MessageIM> messages = new ArrayList<MessageIM>();
    private String contactUid;
    private String selfUid;
    /**
     * Last history page shown. loadData fetches page 1, a pull-down asks for pageIndex + 1, and
     * only a non-empty page in onChatPageLoaded moves it on.
     */
    private int pageIndex = 1;
    /**
     * History messages loaded so far, measured against dataCount, the total the server reports;
     * sent and pushed messages count in neither. Older pages are asked for only while loadedCount
     * < dataCount.
     */
    private int loadedCount = 0;
    private int dataCount = 0;
    // 第一页最新一条的时间，之后的页以它为界，不受新消息影响
    private long lastSendDateTime = 0;

    @Override
    public void createPresenters() {
        presenter = new MessageChatPresenter(this);
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.message_chatting);
        listView = findViewById(R.id.message_chatting_list);
        inputEdit = findViewById(R.id.message_chatting_input);
        sendButton = findViewById(R.id.message_chatting_send);
    }

    @Override
    public void initTitleBar() {
        titleBar = new TitleBar(context);
        titleBar.showBackButton();
        titleBar.setTitle(getString(R.string.message_chatting_title));
        setTitleBar(titleBar);
    }

    @Override
    public void initData() {
        contactUid = getExtras().getString("request_contacts_uid");
        String uid = new LoginData().readData(context).getIMUID();
        // A null IM user ID becomes an empty string, so messages sent from here never carry a null
        // sender.
        selfUid = uid == null ? "" : uid;
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        // 传入联系人的ID：联系人的消息在左边，自己的在右边
        adapter = new ChatMessageAdapter(messages, contactUid);
        // A tapped message view carries its MessageIM as its tag. That same object is set back to
        // sending, redrawn and sent again, so the reply updates it where it stands instead of
        // adding a row.
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageIM message = (MessageIM) v.getTag();
                message.setState(BusinessEnums.MessageSendStatus.MESSAGE_SEND_ING.getValue());
                adapter.notifyDataSetChanged();
                presenter.sendMessage(contactUid, message);
            }
        });
        listView.setAdapter(adapter);
        // This is the state OneStopGoActivity sets when no further page exists. onLoadMore puts it
        // back, so the bottom of the list never loads and history comes only from pulling down.
        listView.setLoadState(3);
        listView.setOnListViewListener(new ListViewListener() {
            @Override
            public void onRefresh() {
                // Example: with dataCount 45 and a first page of 20, 20 < 45, so page 2 is asked
                // for. Once loadedCount reaches 45, the pull is reset without a request.
                if (loadedCount < dataCount) {
                    presenter.loadHistory(pageIndex + 1, contactUid, lastSendDateTime);
                } else {
                    listView.resetState();
                }
            }

            @Override
            public void onLoadMore() {
                listView.setLoadState(3);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputEdit.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    showToast(getString(R.string.message_chatting_empty));
                    return;
                }
                MessageIM message = new MessageIM();
                message.setSenderIMUID(selfUid);
                message.setReceiverIMUID(contactUid);
                message.setMessage(text);
                message.setSendTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                message.setState(BusinessEnums.MessageSendStatus.MESSAGE_SEND_ING.getValue());
                // The message is shown before the server answers; the list, the presenter and
                // onMessageSent all hold this one object.
                messages.add(message);
                adapter.notifyDataSetChanged();
                // Selecting the row count scrolls the list to its end, so the newest message is in
                // view.
                listView.setSelection(adapter.getCount());
                inputEdit.setText("");
                presenter.sendMessage(contactUid, message);
            }
        });
    }

    @Override
    public void loadData() {
        showLoadingMessage(getString(R.string.message_chatting_loading));
        presenter.loadHistory(1, contactUid, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, so pushes that arrive while the screen is stopped are not
        // added to this list.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null instance is skipped; otherwise the service's notifications are cleared each time
        // the chat comes to the front.
        if (MessageService.getInstance() != null) {
            MessageService.getInstance().clearNotifications();
        }
    }

    /**
     * A message pushed by MessageService; one from this contact is shown and marked read.
     */
    public void onEventMainThread(MessageIM message) {
        // Only messages sent by this contact are taken here; the user's own messages are added by
        // the send button.
        if (message != null && contactUid != null && contactUid.equals(message.getSenderIMUID())) {
            for (MessageIM shown : messages) {
                // A message whose GUID is already in the list is dropped, so a repeated push adds
                // no second row. TextUtils.equals compares nulls without throwing.
                if (TextUtils.equals(shown.getMessageGuid(), message.getMessageGuid())) {
                    return;
                }
            }
            messages.add(message);
            adapter.notifyDataSetChanged();
            listView.setSelection(adapter.getCount());
            presenter.markRead(contactUid);
        }
    }

    @Override
    public void onChattingLoaded(MessageChattingSC response) {
        hideLoading();
        listView.resetState();
        List<MessageIM> page = response.getMessagePageData().getDatas();
        dataCount = response.getMessagePageData().getDataCount();
        loadedCount = page == null ? 0 : page.size();
        // The first page replaces whatever the list held.
        messages.clear();
        if (page != null && !page.isEmpty()) {
            // page.get(0) is the newest message of this page, and its ticks become the bound that
            // later pages are counted from.
            lastSendDateTime = page.get(0).getSendTimeTicks();
            // The title comes from the first message that involves the contact as sender or
            // receiver: the shop name when that side has opened a shop, otherwise the person's
            // name.
            for (MessageIM message : page) {
                if (contactUid != null && contactUid.equals(message.getSenderIMUID())) {
                    titleBar.setTitle(message.isSenderIsOpenShop() ? message.getSenderShopName() : message.getSenderName());
                    break;
                } else if (contactUid != null && contactUid.equals(message.getReceiverIMUID())) {
                    titleBar.setTitle(message.getReceiverIsOpenShop() ? message.getReceiverShopName() : message.getReceiverName());
                    break;
                }
            }
            // The page is reversed in place, so the oldest message sits on top and the newest at
            // the bottom, next to the input.
            Collections.reverse(page);
            messages.addAll(page);
        }
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount());
        presenter.markRead(contactUid);
    }

    @Override
    public void onChatPageLoaded(MessageChattingSC.MessagePageData response) {
        listView.resetState();
        List<MessageIM> page = response.getDatas();
        if (page != null && !page.isEmpty()) {
            // Only a non-empty page advances pageIndex. An empty one sets loadedCount to
            // dataCount, so the next pull stops without a request.
            pageIndex = pageIndex + 1;
            loadedCount = loadedCount + page.size();
            Collections.reverse(page);
            // Older messages go in at the head. Selecting page.size() keeps the row that was on
            // top in view: after 20 older rows are added, it sits at position 20.
            messages.addAll(0, page);
            adapter.notifyDataSetChanged();
            listView.setSelection(page.size());
        } else {
            loadedCount = dataCount;
        }
    }

    @Override
    public void onMessageSent(MessageIM response, MessageSendSC sendSC) {
        // The server's copy of the message is copied into the object already shown, so the row
        // changes without a new one being added.
        response.copyValues(sendSC.getMessage());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onReadStateChanged(String messageIds, boolean isRead) {
    }

    @Override
    public void onFailureLoad(int errorCode, String msg) {
        // Serves both kinds of history load: it hides the first-load dialog and ends a running
        // pull.
        hideLoading();
        listView.resetState();
        showToast(msg);
    }

    @Override
    public void onFailureSend(int errorCode, String msg) {
        // The message stays in the list, so tapping it resends it through the click listener set
        // in initPresenters.
        adapter.notifyDataSetChanged();
        showToast(msg);
    }
}
