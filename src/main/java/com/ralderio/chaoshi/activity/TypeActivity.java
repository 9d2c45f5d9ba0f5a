/*
 * Shows the names of one type grouped under index characters, with a side letter list and a filter
 * panel that narrows names by character count. loadData seeds the "不限" label and asks the
 * presenter to load the type. onTypeLoaded then builds the length checkboxes, both list adapters
 * and every panel handler from the loaded data. The two list adapters share codexList, so
 * refilling it in filterByCharCount changes the grouped list and the letter list together and
 * keeps their positions aligned. The panel's checkboxes keep at least one box checked, with "不限"
 * standing for every length.
 */
package com.ralderio.chaoshi.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.app.RalderioApplication;
import com.ralderio.chaoshi.entity.MCodexMTypeData;
import com.ralderio.chaoshi.entity.MCodexMTypeData.MCodexData;
import com.ralderio.chaoshi.view.SupernatantFrameLayout;

import presenterimpl.TypePresenterImpl;
import view.TypeView;

import presenter.TypePresenter;

import widget.TitleBar;

import adapter.BaseListAdapter;
import adapter.ViewHolder;

import frame.BaseTitleBar;

import java.util.ArrayList;
import java.util.List;

public class TypeActivity extends BaseMVPActivity implements
		TypeView {

	private TypePresenter presenter;
	
	/**
	 * Unfiltered data from the last load. filterByCharCount always reads from here, so a new
	 * filter replaces the previous one instead of narrowing the already filtered list.
	 */
	private MCodexMTypeData typeData;
	private TitleBar headerBar;
	
	private ListView typeList;
	private String typeName;
	
	private BaseListAdapter categoryAdapter;
	/**
	 * Backing list shared by categoryAdapter and letterAdapter. It is cleared and refilled in
	 * place, so both adapters must keep this same instance.
	 */
	private List<MCodexData> codexList;
	
	/** 筛选 */
	private SupernatantFrameLayout contentLayout;
	
	/** 筛选页 */
	private GridView charGrid;
	private ListView letterList;
	private BaseListAdapter letterAdapter;
	// 确定 取消 不限字个数
	private TextView submitView;
	private TextView cancelView;
	/**
	 * Labels for the length grid. Index 0 is "不限", and each later index k holds "N个字" for the char
	 * count at k - 1.
	 */
	private List<String> charLabels;
	/** 选择字个数的checkbox adapter */
	private CheckBoxAdapter charAdapter;
	
	@Override
	public void createPresenters() {
		presenter = new TypePresenterImpl(this);
	}

	@Override
	public void initTitleBar() {
		headerBar = new TitleBar(context);
		headerBar.setTitle(typeName);
		headerBar.setTitleColor(Color.WHITE);
		headerBar.setItem(0, headerBar.createImageButton(R.mipmap.big_home_title_back));
		headerBar.setBackgroundColorRes(R.color.colorff690e);
		headerBar.setItem(1, getHeaderBar().createItem("筛选", R.mipmap.header_screen_uncheck_white, R.color.white));
		
		headerBar.build();

		headerBar.setRightClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 筛选
				toggleFilterPanel();
			}
		});
		
		setTitleBar(headerBar);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		
		setContentLayout(R.layout.type);
		
		typeList = findViewById(R.id.type_list);
		// MName supplies the title-bar text, while MType, read in loadData, names the type to
		// load.
		typeName = getExtras().getString("MName");
		
		contentLayout = findViewById(R.id.type_list_content);
		
		charGrid = findViewById(R.id.type_list_gridview);		
		letterList = findViewById(R.id.type_list_letter);
		
		submitView = findViewById(R.id.type_list_submit);
		cancelView = findViewById(R.id.type_list_cancel);
		         				
        // Tapping the panel's backing layout closes the panel, the same as cancel.
        contentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取消
				toggleFilterPanel();
			}
		});
	}
	
	@Override
	public void loadData() {
		super.loadData();
		
		showLoadingMessage("加载中");
		
		// Created fresh on each load so "不限" is always index 0. onTypeLoaded appends one label per
		// char count after it, so it needs this list to exist first.
		charLabels = new ArrayList<String>(6);
		charLabels.add("不限");
		
		presenter.loadTypeData(getExtras().getString("MType"));
	}
	
	/**
	 * Grid adapter for the length filter. Each position's checkbox is inflated once and kept in
	 * checkBoxes after an empty first entry, so position p is checkBoxes index p + 1; later
	 * getView calls return the kept box.
	 */
	public class CheckBoxAdapter extends BaseAdapter {

		private List<String> labels;
		private List<CheckBox> checkBoxes;
		
		@Override
		public Object getItem(int position) {
			return getLabel(position);
		}
		
		public List<CheckBox> getCheckBoxes() {
			return checkBoxes;
		}
		
		public CheckBoxAdapter(List<String> labels) {
			this.labels = labels;
			inflater = (LayoutInflater) RalderioApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			checkBoxes = new ArrayList<CheckBox>(6);
			// Index 0 is never read: every loop over checkBoxes, here and in the activity, starts
			// at 1 or 2.
			checkBoxes.add(null);
		}
		
		private LayoutInflater inflater;

		@Override
		public int getCount() {
			return labels.size();
		}

		public String getLabel(int pos) {
			return labels.get(pos);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if (position + 1 < checkBoxes.size()) {
				return checkBoxes.get(position + 1);
			}
			convertView = inflater.inflate(R.layout.item_type_checkbox, null);
				
			CheckBox cb = convertView.findViewById(R.id.item_type_checkbox);
			
			cb.setText(labels.get(position));
			
			checkBoxes.add(cb);
			
			// Listeners are wired only once the last position has been inflated, because they read
			// every box in checkBoxes. "不限" starts checked, so an untouched panel applies no
			// length limit.
			if (position == labels.size() - 1) {
				checkBoxes.get(1).setChecked(true);
				checkBoxes.get(1).setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						
						// Checking "不限" clears every length box. Unchecking it while no length box
						// is checked re-checks it, so the panel never ends with nothing selected.
						if (isChecked) {
							// 不限必须唯一
							for (int i = 2; i < checkBoxes.size(); i++) {
								checkBoxes.get(i).setChecked(false);
							}
						}else {
							if (!hasCheckedBoxes(checkBoxes)) {
								checkBoxes.get(1).setChecked(true);
							}
						}
					}
				});
				
				for (int i = 2; i < checkBoxes.size(); i++) {
					checkBoxes.get(i).setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							
							// Checking a length box while "不限" is on turns "不限" off, and its own
							// listener then sees this box checked and does nothing. Unchecking the
							// last length box while "不限" is off turns "不限" back on.
							if (checkBoxes.get(1).isChecked() && isChecked) {
								checkBoxes.get(1).setChecked(false);
							}else if (!checkBoxes.get(1).isChecked() && !isChecked) {
								if (!hasCheckedBoxes(checkBoxes)) {
									checkBoxes.get(1).setChecked(true);
								}
							}
						}
					});
				}
				
			}
			
			return convertView;
		}
		
	}
	
	/**
	 * Looks only from index 2, past the placeholder and the "不限" box, so it answers whether any
	 * specific length is selected.
	 */
	private boolean hasCheckedBoxes(List<CheckBox> checkBoxes) {
		
		boolean anyChecked = false;
		
		for (int i = 2; i < checkBoxes.size(); i++) {
			if (checkBoxes.get(i).isChecked()) {
				anyChecked = true;
				break;
			}
		}
		
		return anyChecked;
	}
	
	@Override
	public void onTypeLoaded(final MCodexMTypeData data) {
		typeData = data;
		
		// Captured by the submit handler, which maps checkbox index i of 2 or more to charCounts[i
		// - 2].
		final int[] charCounts = data.getMCodexCharCount();
		
		codexList = new ArrayList<MCodexMTypeData.MCodexData>();
		
		for (int i = 0; i < charCounts.length; i++) {
			// Example: counts {2, 3, 4} give the labels 不限, 2个字, 3个字, 4个字 and checkbox indices 1
			// to 4.
			charLabels.add(charCounts[i] + "个字");
		}
		
		charAdapter = new CheckBoxAdapter(charLabels);
		charGrid.setAdapter(charAdapter);
		
		codexList.addAll(data.getMCodexData());
		
		categoryAdapter = new BaseListAdapter<MCodexMTypeData.MCodexData>(context, codexList, R.layout.item_type) {

			@Override
			public void convert(ViewHolder holder, MCodexData element, boolean isScrolling) {
				
				holder.setText(R.id.item_type_textview, element.getChar());
				
				GridView gridView = (GridView) holder.getView(R.id.item_type_gridview);
				// Each category row gets its own inner grid of names. Tapping a name puts from = 3
				// and the name as keyword into the activity bundle and opens ProductListActivity.
				gridView.setAdapter(new BaseListAdapter<String>(TypeActivity.this.context, element.getNames(), R.layout.item_type_text) {
					@Override
					public void convert(ViewHolder holder, final String element,
							boolean isScrolling) {
						holder.setText(R.id.TextView, element);
						
						holder.getView(R.id.TextView_line).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								TypeActivity.this.getBundle().putInt("from", 3);
								TypeActivity.this.getBundle().putString("keyword", element);
								TypeActivity.this.openActivity(ProductListActivity.class, TypeActivity.this.getBundle());
							}
						});
					}
				});
			}
		};
		
		typeList.setAdapter(categoryAdapter);
		
		letterAdapter = new BaseListAdapter<MCodexData>(context, codexList, R.layout.item_type_letter) {
			@Override
			public void convert(ViewHolder holder, MCodexData element,
					boolean isScrolling) {
				holder.setText(R.id.item_type_letter_text, element.getChar());
			}
		};
		
		letterList.setAdapter(letterAdapter);
		
		submitView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				List<Integer> lengths = new ArrayList<Integer>(6);
				
				// Example with counts {2, 3, 4}: boxes 3 and 4 checked give lengths [3, 4]. Box 1
				// ("不限") checked adds 2, 3 and 4 and stops, so every length passes.
				for (int i = 1; i < charAdapter.getCheckBoxes().size(); i++) {
					if (charAdapter.getCheckBoxes().get(i).isChecked()) {
						
						if (i == 1) {
							for (int j = 0; j < charCounts.length; j++) {
								lengths.add(charCounts[j]);
							}
							break;
						}else {
							lengths.add(charCounts[i - 2]);
						}
					}
				}
				/* 筛选 */
				filterByCharCount(lengths);
				toggleFilterPanel();
			}
		});
		
		cancelView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				toggleFilterPanel();
			}
		});
		
		letterList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions match because the letter list and the grouped list draw from the same
				// codexList.
				typeList.smoothScrollToPosition(position);
			}
		});
	}
	
	/**
	 * Rebuilds codexList from typeData. Each category keeps only the names whose String length
	 * equals one of the given lengths. Example: lengths [2] with names 苹果 and 香蕉皮 keeps only 苹果.
	 * An empty lengths list leaves no names at all.
	 */
	private void filterByCharCount(List<Integer> lengths) {
		
		List<MCodexData> listCodex = typeData.getMCodexData();
		List<MCodexData> listData = new ArrayList<MCodexMTypeData.MCodexData>();
		
		MCodexData data;
		
		for (int i = 0; i < listCodex.size(); i++) {
			
			data = listCodex.get(i);
			
			MCodexData nameListData = new MCodexData();
			
			List<String> names = data.getNames();
			List<String> listNames = new ArrayList<String>();
			
			for (int j = 0; j < names.size(); j++) {
				
				for (int k = 0; k < lengths.size(); k++) {
					if (lengths.get(k) == names.get(j).length()) {
						
						nameListData.setChar(data.getChar());
						listNames.add(names.get(j));
					}
				}
				
				nameListData.setNames(listNames);
			}
			
			// Only categories with at least one matching name are kept, and these are also the
			// only ones whose char was set above.
			if(nameListData != null && nameListData.getNames() != null && nameListData.getNames().size() > 0){
				listData.add(nameListData);
			}
		}
		
		codexList.clear();
		codexList.addAll(listData);
		
		for (int i = 0; i < codexList.size(); i++) {
			for (int j = 0; j < codexList.get(i).getNames().size(); j++) {
			}
		}
		
		// Both adapters are invalidated because both read codexList.
		categoryAdapter.notifyDataSetInvalidated();
		letterAdapter.notifyDataSetInvalidated();
	
	}
	

	@Override
	public void onLoadFailed() {
		showToast("加载失败");
	}

	/**
	 * Flips the panel between GONE and VISIBLE and puts a new filter item back into title-bar slot
	 * 1.
	 */
	private void toggleFilterPanel() {
		
		if (contentLayout.getVisibility() == View.GONE) {
			contentLayout.setVisibility(View.VISIBLE);
			getHeaderBar().setItem(1,getHeaderBar().createItem("筛选", R.mipmap.header_screen_uncheck_white, R.color.white));
		}else {
			contentLayout.setVisibility(View.GONE);
			if (hasCharFilterChecked()) {
				getHeaderBar().setItem(1,getHeaderBar().createItem("筛选", R.mipmap.header_screen_uncheck_white, R.color.white));
			}else {
				getHeaderBar().setItem(1,getHeaderBar().createItem("筛选", R.mipmap.header_screen_uncheck_white, R.color.white));
			}
		}
	}
	
	private BaseTitleBar getHeaderBar() {
		return headerBar;
	}

	/**
	 * Reports whether any specific length box (index 2 on) is checked. It returns false before the
	 * grid has been built, while charAdapter is still null.
	 */
	private boolean hasCharFilterChecked() {
		
		boolean anyChecked = false;
		
		if (charAdapter != null && charAdapter.getCheckBoxes() != null) {
			
			for (int i = 2; i < charAdapter.getCheckBoxes().size(); i++) {
				if (charAdapter.getCheckBoxes().get(i).isChecked()) {
					anyChecked = true;
					break;
				}
			}
		}
		
		return anyChecked;
	}

}
