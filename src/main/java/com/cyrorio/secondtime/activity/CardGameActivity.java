package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.CardGameAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.CardGameModel;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.pullweb.GroupWeb;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.view.AwardDialog;
import com.cyrorio.secondtime.view.MarqueeText;
import com.cyrorio.secondtime.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 抽奖活动
 */
@EActivity(R.layout.page_cardgame)
public class CardGameActivity extends ModelActivity implements DataCallback {
    @ViewById
    ImageView logo1, logo2, logo3, logo4;
    @ViewById
    MarqueeText tvPerson;
    @ViewById
    TextView btnInfo, tvGo, tvCount;
    @ViewById
    LinearLayout logos;
    @ViewById
    NoScrollGridView gvMain;
    @ViewById
    ScrollView svMain;
    @Bean
    CardGameAdapter adapter;
    private GetWindowSize getWindowSize;
    private boolean isSelect = false;
    private boolean isCan = false;
    private List<CardGameModel> dataList;
    private Random random;
    private int imageWidth;
    private int gvWidth;
    private DisplayImageOptions options;
    private int selectCount ;
    private AwardDialog awardDialog;

    private String strAward= "";

    @Click
    void btnInfo() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://www.app-host.example/index.php?s=/Home/Index/getTxtWeb/type/5");
        bundle.putString("title", "抽奖规则");
        Intent intent = new Intent(this, GroupWeb.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @AfterViews
    void createView() {
        svMain.setVisibility(View.INVISIBLE);
        tvGo.setEnabled(false);
        options = new AllUtil().getOptionNoCircle();
        random = new Random();
        dataList = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            CardGameModel model = new CardGameModel();
            model.setShowtype(random.nextInt(2));
            dataList.add(model);
        }
        new AllUtil();
        getWindowSize = new GetWindowSize(this);
        imageWidth = (getWindowSize.getWindowWidth() - getResources().getDimensionPixelOffset(R.dimen.nSize10) * 4 - getResources().getDimensionPixelOffset(R.dimen.nSize30) * 4) / 3;
        gvWidth = getWindowSize.getWindowWidth() - getResources().getDimensionPixelOffset(R.dimen.nSize10) * 2 - getResources().getDimensionPixelOffset(R.dimen.nSize30) * 2;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gvMain.getLayoutParams();
        layoutParams.width = gvWidth;
        layoutParams.height = gvWidth;
        gvMain.setLayoutParams(layoutParams);
        setTitle("抽奖活动");
        Client.PbReqFossaLottery.Builder builder = Client.PbReqFossaLottery.newBuilder();
        builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
        builder.setType(0);
        Api.getInstance(this).getPageData(1620, builder.build().toByteArray(), this, "data", true);
    }

    @ItemClick
    void gvMain(int position) {
        if (selectCount==0){
            AllUtil.tip(this, "当日抽奖次数已用完了，亲~");
        }else if (isCan) {
            dataList.get(position).setAward(strAward);
            dataList.get(position).setShow(true);
            adapter.updata(dataList, options, imageWidth);
            Client.PbReqFossaLottery.Builder builder = Client.PbReqFossaLottery.newBuilder();
            builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
            builder.setType(1);
            Api.getInstance(this).getPageData(1620, builder.build().toByteArray(), this, "click", true);
            isCan = false;
        }
    }

    @Click
    void tvGo() {
        if (AllUtil.matchList(dataList)) {
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setAward("");
                dataList.get(i).setShow(false);
            }
            adapter.updata(dataList, options, imageWidth);
            isCan = true;
        }
        tvGo.setEnabled(false);
    }

    @Override
    public void dataSuccess(byte[] data, String flag) {
        Client.PbResFossaLottery model;
        try {
            model = Client.PbResFossaLottery.parseFrom(data);
            selectCount = model.getCount();
            tvCount.setText("今日剩余" + selectCount + "次抽奖次数");
            if (flag.equals("data")) {
                if (selectCount==0){
                    tvGo.setEnabled(false);
                    isCan = false;
                }else{
                    isCan = true;
                }
                adapter.updata(dataList, options, imageWidth);
                gvMain.setAdapter(adapter);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logos.getLayoutParams();
                layoutParams.height = new Double((getWindowSize.getWindowWidth() - 60) * 0.6).intValue();
                logos.setLayoutParams(layoutParams);
                AllUtil.getImageloader(this).displayImage(model.getImageUrl(0), logo1, options);
                AllUtil.getImageloader(this).displayImage(model.getImageUrl(1), logo2, options);
                AllUtil.getImageloader(this).displayImage(model.getImageUrl(2), logo3, options);
                AllUtil.getImageloader(this).displayImage(model.getImageUrl(3), logo4, options);
                btnInfo.setText("抽奖规则");
                btnInfo.setVisibility(View.VISIBLE);
                btnInfo.setTextColor(getResources().getColor(R.color.pink));
                btnInfo.requestFocus();
                btnInfo.findFocus();
                StringBuffer sb = new StringBuffer();
                for(int j=0;j<model.getWinnerCount();j++){
                    sb.append(AllUtil.getSelfValue(model.getWinner(j))).append("    ");
                }
                tvPerson.setText(sb.toString());
                tvPerson.startMarquee(2);
                strAward = model.getAward();
                if (model.hasAward()){
                    if (!AllUtil.matchString(model.getAward())){
                        strAward="";
                    }
                }
                svMain.setVisibility(View.VISIBLE);
            }
            if (flag.equals("click")){
                if (selectCount==0) {
                    tvGo.setEnabled(false);
                    isCan = false;
                }else{
                    tvGo.setEnabled(true);
                }
                if (AllUtil.matchString(strAward)){
                    awardDialog = new AwardDialog(CardGameActivity.this,strAward);
                    awardDialog.show();
                }
                StringBuffer sb = new StringBuffer();
                for(int j=0;j<model.getWinnerCount();j++){
                    sb.append(AllUtil.getSelfValue(model.getWinner(j))).append("    ");
                }
                tvPerson.setText(sb.toString());
                tvPerson.startMarquee(2);
                strAward = model.getAward();
                if (model.hasAward()){
                    if (!AllUtil.matchString(model.getAward())){
                        strAward="";
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dataFailed(byte[] data, String flag) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        tvPerson.stopMarqueeText();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvPerson.startMarquee(2);
    }
}
