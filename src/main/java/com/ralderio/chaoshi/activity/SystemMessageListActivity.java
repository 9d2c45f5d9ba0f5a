/*
 * Lists system messages page by page from the presenter and lets the user select and delete them.
 * Every page result arrives in onNewMessage. It marks that page's unread items as read, clears the
 * list on page 1, and otherwise appends. It then sets the list's load state from the total count.
 * The title bar's right item toggles edit mode, which shows item checkboxes and a bottom bar with
 * select-all and delete. Checked state lives on each Datas item. Item boxes and the select-all box
 * stay in step through the ignoreCheckEvent flag. Delete sends the checked IDs and, on success,
 * reloads page 1.
 */
package com.ralderio.chaoshi.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.assist.FailReason;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.zds.frame.view.PullListView;
import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.NewMessageData;
import com.ralderio.chaoshi.entity.NewMessageData.Datas;

import app.presenter.impl.InformationPresenter;

import contract.MessagePresenter;

import app.view.NewMessageCallback;

import widget.TitleBar;

import adapter.BaseListAdapter;
import adapter.ViewHolder;

import listener.ListViewListener;

import util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SystemMessageListActivity extends BaseMVPActivity implements
			NewMessageCallback {
	private MessagePresenter presenter;
	private BaseListAdapter<Datas> adapter;
	private PullListView listView;
	private View bottomBar;
	private TextView deleteButton;
	private CheckBox selectAllBox;
	private TitleBar titleBar;
	private List<Datas> messages;
	/**
	 * One-based page number. Refresh and a successful delete reset it to 1, and load-more
	 * increments it.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Read by convert, so the adapter must be refreshed after it changes.
	 */
	private boolean editMode = false;
	private List<Integer> selectedIds = new ArrayList<>();
	// 由单项勾选联动全选框时置位，避免全选框回调再次改动全部勾选
	private boolean ignoreCheckEvent = false;
	/**
	 * Reused per page; holds IDs of items with state 0 from the latest result only.
	 */
	private List<Integer> unreadIds;

	private int getDefaultValue() {
		return 0;
	}

	@Override
	public void createPresenters() {
		presenter = new InformationPresenter(this);
	}

	@Override
	public void initTitleBar() {
		titleBar = new TitleBar(context);
		titleBar.showBackButton();
		// Slot 2 shows the right label outside edit mode and the alternate label inside it.
		titleBar.setItem(2, titleBar.getRightLabel());
		titleBar.setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the mode. The notifyDataSetChanged below re-runs convert, so
				// every row's checkbox follows the new value.
				editMode = !editMode;
				if (editMode) {
					titleBar.setItem(2, titleBar.getAlternateLabel());
					bottomBar.setVisibility(View.VISIBLE);
				} else {
					titleBar.setItem(2, titleBar.getRightLabel());
					bottomBar.setVisibility(View.GONE);
				}
				setCheckBoxesVisible(editMode);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
		titleBar.setTitle("系统消息");
		setTitleBar(titleBar);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		setContentLayout(R.layout.system_message);
		listView = findViewById(R.id.system_message_list);
		bottomBar = findViewById(R.id.system_message_botton);
		selectAllBox = findViewById(R.id.system_message_all_select);
		deleteButton = findViewById(R.id.system_message_delete);
	}

	@Override
	public void initPresenters() {
		super.initPresenters();
		// The first page is requested as soon as the presenter is ready.
		presenter.loadMessages(pageIndex, pageSize);
		listView.setOnListViewListener(new ListViewListener() {

				@Override
				public void onRefresh() {
					pageIndex = 1;
					presenter.loadMessages(pageIndex, pageSize);
				}

				@Override
				public void onLoadMore() {
					// The next page's result is appended in onNewMessage because pageIndex is no
					// longer 1.
					pageIndex = pageIndex + 1;
					presenter.loadMessages(pageIndex, pageSize);
				}
				
			});
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Returning false leaves long presses unconsumed.
					return false;
				}
			});
			deleteButton.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					List<Integer> ids =new ArrayList<Integer>();
					// A null list counts as empty, which leads to the "nothing checked" toast.
					for(Datas message : messages == null ? new ArrayList<Datas>() : messages) {
						if(message.isCheck()) {
							ids.add(message.getID());
						}
					}
					if (ids == null || ids.isEmpty()) {
						showToast("没有勾选任何商品！");
						return;
					}
					// The list is refreshed only in onDeleteSuccess.
					presenter.deleteMessages(ids);
				}
			});
			
			selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// A direct tap applies to every item. When an item listener set the box, the
					// flag is cleared and items change only if the box became checked or all are
					// already checked. Example: unchecking one of three fully checked items
					// unchecks the box, but isAllChecked is now false, so the other two stay
					// checked.
					if (!ignoreCheckEvent) {
						setAllChecked(isChecked);
					} else {
						ignoreCheckEvent = false;
						if (isChecked || isAllChecked()) {
							setAllChecked(isChecked);
						}
					}
				}
			});
	}

	@Override
	public void onNewMessage(NewMessageData data) {
		// Created on first result, then cleared for each page.
		if (unreadIds == null) {
			unreadIds = new ArrayList<Integer>();
		}
		unreadIds.clear();
		// State 0 is treated as unread.
		for (Datas d :data.getPageData().getDatas()) {
			if (d.getState() == 0) {
				unreadIds.add(d.getID());
			}
		}
		if (unreadIds != null && !unreadIds.isEmpty()) {
			presenter.markAsRead(unreadIds);
		}
		// A page-1 result replaces the whole list. When the total count is 0, it shows a toast and
		// returns before the adapter or load state is touched.
		if (pageIndex == 1) {
			if (messages != null && !messages.isEmpty()) {
				messages.clear();
				adapter.notifyDataSetInvalidated();
			}
			listView.resetState();
			if (data.getPageData().getDataCount() == 0) {
				showToast("没有系统消息！");
				return;
			}
		}

		if (adapter == null) {
			// The first non-empty result builds the adapter over this list. Later pages append to
			// the same list object the adapter holds.
			messages = new ArrayList<Datas>(pageSize);
			messages.addAll(data.getPageData().getDatas());
			adapter = new BaseListAdapter<Datas>(context, messages,
					R.layout.message_system_item) {
				@Override
				public void convert(ViewHolder holder, final Datas message, boolean fling) {
					holder.setText(R.id.message_system_content, message.getIMContent());
					holder.setText(R.id.message_system_time, message.getCTime());
					ImageView image = (ImageView) holder.getView(R.id.message_system_image);
					CheckBox box = (CheckBox) holder.getView(R.id.message_system_checkbox);
					// This listener is attached before the box is restored below. Restoring a
					// state that differs from the recycled view's fires it with this message's own
					// value.
					box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// The check is stored on the item, so it survives row recycling and
							// feeds the delete and select-all helpers.
							message.setCheck(isChecked);
							ignoreCheckEvent = false;
							if (isChecked) {
								// Delete stays enabled while at least one item is checked.
								deleteButton.setEnabled(true);
							} else if (!hasCheckedItem()) {
								deleteButton.setEnabled(false);
							}
							// The flag marks the select-all change as coming from an item, which
							// the select-all listener reads.
							if (!isAllChecked() && !isChecked) {
								ignoreCheckEvent = true;
								selectAllBox.setChecked(false);
							} else if (isAllChecked() && isChecked) {
								ignoreCheckEvent = true;
								LogUtils.log(tag,"list.getID(666)"+message.getID()+String.valueOf(message)+" ---------->"+message.isCheck());
								selectAllBox.setChecked(true);
								LogUtils.log(tag,"list.getID(666)"+message.getID()+String.valueOf(message)+" ---------->"+message.isCheck());
							}
						}
					});
					// Visibility follows editMode, not the item's showCheck value.
					if (editMode) {
						box.setVisibility(View.VISIBLE);
					} else {
						box.setVisibility(View.GONE);
					}
					box.setChecked(message.isCheck());
					// The image row appears only for a non-empty path; otherwise it is hidden.
					if (message.getImgPath() != null && !TextUtils.isEmpty(message.getImgPath())) {
						image.setVisibility(View.VISIBLE);
						loadImage(message.getImgPath(), image);
					}else{
						LogUtils.log(tag,"22222222222222");
						image.setVisibility(View.GONE);
					}
					
				}

			};
			listView.setAdapter(adapter);

		} else {
			messages.addAll(data.getPageData().getDatas());
			adapter.notifyDataSetChanged();
		}
			
			 // With 45 total and 20 per page, page 2 gives 45 < 40, which is false, so state 1 is
			 // set. Page 3 gives 45 < 60, so state 3 marks that no further page remains.
			 if (data.getPageData().getDataCount() <  pageIndex * pageSize) {
				 listView.setLoadState(3);
			 } else {
				 listView.setLoadState(1);
			 }
	}
	

	/**
	 * Returns true on the first checked item; an empty or null list gives false.
	 */
	private boolean hasCheckedItem() {
		if (messages == null || messages.isEmpty()) {
			return false;
		}
		for (Datas message : messages) {
			if (message.isCheck()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows a toast instead of changing anything when there are no items.
	 */
	private void setAllChecked(boolean checked) {
		if (messages == null || messages.isEmpty()) {
			showToast("没有数据！");
			return;
		}
		for (Datas message : messages) {
			message.setCheck(checked);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * An empty list counts as not all checked, so select-all never links up with an empty list.
	 */
	private boolean isAllChecked() {
		if (messages == null || messages.isEmpty()) {
			return false;
		}
		for (Datas message : messages) {
			if (!message.isCheck()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onMessageFailed(int code, String error) {
		// Only the pull-list state is reset; nothing is shown to the user.
		listView.resetState();
	}

	@Override
	public void onUnreadCount(int code) {

	}

	@Override
	public void onMessageListFailed(int code, String error) {

	}

	@Override
	public void onMessageSynced() {

	}

	@Override
	public void onInformationFailed(int code, String error) {

	}

	@Override
	public void onDeleteSuccess() {
		showToast("删除成功");
		// Reloading page 1 makes onNewMessage clear and rebuild the list without the deleted
		// items.
		pageIndex = 1;
		presenter.loadMessages(pageIndex, pageSize);
	}

	@Override
	public void onUnreadFailed(int code, String error) {

	}

	/**
	 * A placeholder shows while loading and on failure, cancel, or an empty bitmap. On success the
	 * view's height is set to keep the bitmap's aspect ratio at the view's width: a 400×200 bitmap
	 * in an 800-wide view gives scale 2.0 and a height of 400.
	 */
	private void loadImage(final String url,final  ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				imageView.setImageResource(R.mipmap.image_loading);
				LogUtils.log(tag, "onLoadingStarted");
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				imageView.setImageResource(R.mipmap.image_loading);
				LogUtils.log(tag, "onLoadingFailed");
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					final Bitmap loadedImage) {
				if (loadedImage == null || loadedImage.getWidth() == 0 || loadedImage.getHeight() == 0) {
					imageView.setImageResource(R.mipmap.image_loading);
				} else {
					int w = loadedImage.getWidth();
					int h = loadedImage.getHeight();
					float scale = (float)imageView.getWidth() / w;
					LogUtils.log(tag, "imageView.getWidth()=="+imageView.getWidth());
					imageView.getLayoutParams().height = (int) (h * scale);
					imageView.setImageBitmap(loadedImage);
				}
				LogUtils.log(tag, "onLoadingComplete");
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				imageView.setImageResource(R.mipmap.image_loading);
				LogUtils.log(tag, "onLoadingCancelled");
				
			}
		});
	}
	
	/**
	 * Sets showCheck on every item, and returns early when the list is null or empty.
	 */
	private void setCheckBoxesVisible(boolean visible) {
		if (messages == null || messages.isEmpty()) {
			return;
		}
		for(Datas d : messages) {
			d.setShowCheck(visible);
		}
	}
}
