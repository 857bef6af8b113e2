/*
 * Routes an incoming link to a storefront detail screen, then closes itself. A businessType of 1
 * opens LifeCateDetailActivityV2 with a LifeSfDetailsBean carrying tag 1 and the storefrontId. Any
 * other businessType passes the parsed storefrontId and businessType to
 * IndustryShopDetailActivity.start. All of this runs in initViews, which ends in finish in every
 * case.
 */
package com.calvenor.function.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.function.cate.activity.LifeCateDetailActivityV2;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.industry.IndustryShopDetailActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * @Describe: app跳转中转页面
 */
public class TransferActivity extends BaseActivity{


    @Override
    public int getLayoutId(){
        return R.layout.transfer_activity;
    }

    @Override
    public boolean isLoginRequired(){
        return false;
    }

    @Override
    public void initViews(View view){
        // hasTitleBar returns true, so a title bar exists; it is hidden before routing.
        getTitleBar().hide();
        // Only a link Uri with a non-empty host and a businessType is handled; otherwise the page just finishes.
        if(null!=getIntent().getData()&&!TextUtils.isEmpty(getIntent().getData().getHost())&&!TextUtils.isEmpty(getIntent().getData().getQueryParameter("businessType"))){

            // A link with a missing or non-numeric storefrontId, or a non-numeric businessType,
            // is not routed and the page just finishes.
            try{
            // The non-empty check above guarantees a string here, so the switch never gets null.
            // For example, businessType=3&storefrontId=42 takes the default branch as start(this,
            // 42, 3).
            switch(getIntent().getData().getQueryParameter("businessType")){
                case "1":

                    Intent intent1=new Intent(TransferActivity.this,LifeCateDetailActivityV2.class);

                    LifeSfDetailsBean sfDetailsBean=new LifeSfDetailsBean();

                    sfDetailsBean.setTagId(1);
                    // storefrontId becomes the bean id, and the bean travels as the
                    // ACT_BEAN_EXTRAS_KEY extra.
                    sfDetailsBean.setId(Integer.parseInt(getIntent().getData().getQueryParameter("storefrontId")));

                    intent1.putExtra("ACT_BEAN_EXTRAS_KEY", sfDetailsBean);

                    startActivity(intent1);

                    break;
                default:
                    //此处直接进行跳转
                    IndustryShopDetailActivity.start(this,Integer.parseInt(getIntent().getData().getQueryParameter("storefrontId")),Integer.parseInt(getIntent().getData().getQueryParameter("businessType")));
                    break;

            }
            }catch(NumberFormatException e){
                // Not a valid link; nothing to open.
            }

            // Clears the link from the intent once it has been handled, so a later
            // getIntent().getData() returns null.
            getIntent().setData(null);
        }
        // finish runs after routing as well, so this page never stays on screen.
        finish();
    }

    @Override
    public boolean hasTitleBar(){
        return true;
    }

    @Override
    public boolean isSwipeBackEnabled(){
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }




}
