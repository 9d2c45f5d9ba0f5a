/*
 * Shows eight material-category tiles, such as roots, flowers and leaves. A tap stores the
 * category's type code and display name in the shared bundle and opens the type listing screen.
 * Only the title bar and views are set up here; no presenter or data loading takes part.
 */
package com.ralderio.chaoshi.activity;

import android.graphics.Color;
import android.view.View;

import com.ralderio.chaoshi.R;

import widget.TitleBar;

public class AllTypeActivity extends BaseMVPActivity implements View.OnClickListener {

    private View radicantView;              //根茎类
    private View nutletSeedView;            //果实籽仁类
    private View grassView;                 //全草类
    private View flowerView;                //花类
    private View leafView;                  //叶类
    private View fungusAlgaeResinView;      //菌藻/树脂类
    private View barkFujikiView;            //树皮/藤木类
    private View animalMineralView;         //动物/矿物类

    @Override
    public void createPresenters() {
    }

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(context);
        titleBar.setBackgroundColor(Color.WHITE);
        // Slot 0 holds the back image button. The title color and text are applied after build.
        titleBar.setItem(0, titleBar.createImageButton(R.mipmap.big_home_title_back));
        titleBar.build();
        titleBar.setTitleColor(getResources().getColor(R.color.colorff690e));
        titleBar.setTitle("全部类目");
        setTitleBar(titleBar);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentLayout(R.layout.all_type);
        radicantView = findViewById(R.id.all_type_radicant);
        nutletSeedView = findViewById(R.id.all_type_nutlet_seed);
        grassView = findViewById(R.id.all_type_grass);
        flowerView = findViewById(R.id.all_type_flower);
        leafView = findViewById(R.id.all_type_leaf);
        fungusAlgaeResinView = findViewById(R.id.all_type_fungus_algae_resin);
        barkFujikiView = findViewById(R.id.all_type_bark_fujiki);
        animalMineralView = findViewById(R.id.all_type_animal_mineral);
        // Every tile shares this activity as its click listener, so onClick tells them apart by
        // view id.
        radicantView.setOnClickListener(this);
        nutletSeedView.setOnClickListener(this);
        grassView.setOnClickListener(this);
        flowerView.setOnClickListener(this);
        leafView.setOnClickListener(this);
        fungusAlgaeResinView.setOnClickListener(this);
        barkFujikiView.setOnClickListener(this);
        animalMineralView.setOnClickListener(this);
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
    }

    @Override
    public void onClick(View v) {
        // MType is a string, not a number. Three tiles send two codes joined by a comma, so the
        // eleven codes from 300 to 310 map onto eight tiles. Both keys are overwritten on every
        // tap, so an earlier tap's values never linger under them.
        switch (v.getId()) {
            case R.id.all_type_radicant:
                getBundle().putString("MType", "300");
                getBundle().putString("MName", "根茎类");
                openActivity(TypeActivity.class, getBundle());

                break;
            case R.id.all_type_nutlet_seed:
                getBundle().putString("MType", "301");
                getBundle().putString("MName", "果实籽仁类");
                openActivity(TypeActivity.class, getBundle());
                break;
            case R.id.all_type_grass:
                getBundle().putString("MType", "302");
                getBundle().putString("MName", "全草类");
                openActivity(TypeActivity.class, getBundle());

                break;
            case R.id.all_type_flower:
                getBundle().putString("MType", "303");
                getBundle().putString("MName", "花类");
                openActivity(TypeActivity.class, getBundle());

                break;
            case R.id.all_type_leaf:
                getBundle().putString("MType", "304");
                getBundle().putString("MName", "叶类");
                openActivity(TypeActivity.class, getBundle());

                break;
            case R.id.all_type_fungus_algae_resin:
                getBundle().putString("MType", "308,307");
                getBundle().putString("MName", "菌藻/树脂类");
                openActivity(TypeActivity.class, getBundle());

                break;
            case R.id.all_type_bark_fujiki:
                getBundle().putString("MType", "305,306");
                getBundle().putString("MName", "树皮/藤木类");
                openActivity(TypeActivity.class, getBundle());

                break;
            case R.id.all_type_animal_mineral:
                getBundle().putString("MType", "309,310");
                getBundle().putString("MName", "动物/矿物类");
                openActivity(TypeActivity.class, getBundle());

                break;
        }
    }
}
