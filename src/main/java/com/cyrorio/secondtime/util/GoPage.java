/*
 * Central navigation helper. Each instance method either builds a new fragment for a host to
 * attach, returns an Intent for the caller to launch, or starts the target activity at once
 * through that activity's intent builder. goSelectArea is the exception, because it can do either
 * depending on its flag. Arguments pass straight through as named extras with no checks. The class
 * keeps no fields, so any instance works and calls can come in any order. Methods that end in
 * startForResult send their outcome back to the caller keyed by the request code given, so callers
 * must pick codes that do not clash.
 */
package com.cyrorio.secondtime.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.cyrorio.secondtime.activity.AbilityActivity_;
import com.cyrorio.secondtime.activity.AboutUsActivity_;
import com.cyrorio.secondtime.activity.AddActivity_;
import com.cyrorio.secondtime.activity.AddAuctionActivity_;
import com.cyrorio.secondtime.activity.AddCommentActivity_;
import com.cyrorio.secondtime.activity.AddPostActivity_;
import com.cyrorio.secondtime.activity.AddTopicActivity_;
import com.cyrorio.secondtime.activity.AuctionDetailActivity_;
import com.cyrorio.secondtime.activity.AuctionListActivity_;
import com.cyrorio.secondtime.activity.AuctionPayActivity_;
import com.cyrorio.secondtime.activity.AuthActivity_;
import com.cyrorio.secondtime.activity.CardGameActivity_;
import com.cyrorio.secondtime.activity.ChangePasswordActivity_;
import com.cyrorio.secondtime.activity.ChangePayPasswordActivity_;
import com.cyrorio.secondtime.activity.ChargeActivity_;
import com.cyrorio.secondtime.activity.CheckOrderActivity_;
import com.cyrorio.secondtime.activity.CircleActivityDetailActivity_;
import com.cyrorio.secondtime.activity.ComplaintActivity_;
import com.cyrorio.secondtime.activity.CreatePayPasswordActivity_;
import com.cyrorio.secondtime.activity.EditPostActivity_;
import com.cyrorio.secondtime.activity.EditUserInfoActivity_;
import com.cyrorio.secondtime.activity.EditUserInfoImageActivity_;
import com.cyrorio.secondtime.activity.ForgetPasswordActivity_;
import com.cyrorio.secondtime.activity.ForgetPasswordConfirmActivity_;
import com.cyrorio.secondtime.activity.FriendZoneActivity_;
import com.cyrorio.secondtime.activity.GetCashActivity_;
import com.cyrorio.secondtime.activity.ImageShowActivity;
import com.cyrorio.secondtime.activity.LoginActivity_;
import com.cyrorio.secondtime.activity.MyActivity_;
import com.cyrorio.secondtime.activity.MyCollectedActivity_;
import com.cyrorio.secondtime.activity.MyFlowActivity_;
import com.cyrorio.secondtime.activity.MyLikeActivity_;
import com.cyrorio.secondtime.activity.MyMsgActivity_;
import com.cyrorio.secondtime.activity.MyMsgListActivity_;
import com.cyrorio.secondtime.activity.MyOrderCommentActivity_;
import com.cyrorio.secondtime.activity.MyPointsActivity_;
import com.cyrorio.secondtime.activity.MyRobActivity_;
import com.cyrorio.secondtime.activity.MyRobOrderActivity_;
import com.cyrorio.secondtime.activity.MyRobOrderDetailActivity_;
import com.cyrorio.secondtime.activity.MyTopicActivity_;
import com.cyrorio.secondtime.activity.MyWalletActivity_;
import com.cyrorio.secondtime.activity.MyYueActivity_;
import com.cyrorio.secondtime.activity.MyYueOrderActivity_;
import com.cyrorio.secondtime.activity.PayPasswordActivity_;
import com.cyrorio.secondtime.activity.PostDetailActivity_;
import com.cyrorio.secondtime.activity.ProfessionAuthActivity_;
import com.cyrorio.secondtime.activity.ProfessionAuthListActivity_;
import com.cyrorio.secondtime.activity.RegistActivity_;
import com.cyrorio.secondtime.activity.SearchActivity_;
import com.cyrorio.secondtime.activity.SelectAreaActivity_;
import com.cyrorio.secondtime.activity.SelectHallAbilityActivity_;
import com.cyrorio.secondtime.activity.SelectSexActivity_;
import com.cyrorio.secondtime.activity.SettingActivity_;
import com.cyrorio.secondtime.activity.SuggestionActivity_;
import com.cyrorio.secondtime.activity.TaListActivity_;
import com.cyrorio.secondtime.activity.TopicDetailActivity_;
import com.cyrorio.secondtime.activity.UserInfoActivity_;
import com.cyrorio.secondtime.activity.YueOrderCheckDetailActivity_;
import com.cyrorio.secondtime.activity.YueOrderDetailActivity_;
import com.cyrorio.secondtime.fragment.ActivityFragment;
import com.cyrorio.secondtime.fragment.ActivityFragment_;
import com.cyrorio.secondtime.fragment.AuctionFragment_;
import com.cyrorio.secondtime.fragment.CircleFragment;
import com.cyrorio.secondtime.fragment.CircleFragment_;
import com.cyrorio.secondtime.fragment.HomeFragment_;
import com.cyrorio.secondtime.fragment.MineFragment2_;
import com.cyrorio.secondtime.fragment.MyCreateActivityFragment_;
import com.cyrorio.secondtime.fragment.MyEnterActivityFragment_;
import com.cyrorio.secondtime.fragment.TopicFragment;
import com.cyrorio.secondtime.fragment.TopicFragment_;

import java.util.ArrayList;
import java.util.List;

public class GoPage {

    /**
     * The constructor does nothing, so instances are interchangeable and a caller can create a new
     * one wherever it needs to navigate.
     */
    public GoPage() {

    }

    /**
     * The context argument is unused here and in the other fragment getters. Each call builds a
     * new fragment through the builder, so calling it twice gives two separate instances.
     */
    public Fragment getHome(Context context) {

        return HomeFragment_.builder().build();
    }

    /**
     * The return type is the concrete CircleFragment rather than Fragment, so callers can use its
     * own methods without a cast. The same holds for getCircleTopic and getCircleActivity.
     */
    public CircleFragment getCircle(Context context) {

        return CircleFragment_.builder().build();
    }

    /**
     * Returns a newly built auction fragment, so a caller asking for the friends page receives the
     * auction screen.
     */
    public Fragment getFriends(Context context) {

        return AuctionFragment_.builder().build();
    }

    public Fragment getMine(Context context) {

        return MineFragment2_.builder().build();
    }

    public TopicFragment getCircleTopic(Context context) {

        return TopicFragment_.builder().build();
    }

    public ActivityFragment getCircleActivity(Context context) {

        return ActivityFragment_.builder().build();
    }

    public Fragment getMyEnterActivity(Context context) {

        return MyEnterActivityFragment_.builder().build();
    }

    public Fragment getMyCreateActivity(Context context) {

        return MyCreateActivityFragment_.builder().build();
    }

    /**
     * Builds the Intent but does not launch it, so the caller must start it. The attached Bundle
     * is empty, so the settings screen gets no extras. goSet opens the same screen immediately
     * instead.
     */
    public Intent goSetPage(Context context) {
        Intent it = new Intent(context, SettingActivity_.class);
        Bundle bundle = new Bundle();
        it.putExtras(bundle);
        return it;
    }

    public void goSet(Context context) {
        SettingActivity_.intent(context).start();

    }

    /**
     * Returns an unlaunched Intent for the login screen with an empty Bundle. The caller decides
     * whether to start it normally or for a result.
     */
    public Intent goLogin(Context context) {
        Intent it = new Intent(context, LoginActivity_.class);
        Bundle bundle = new Bundle();
        it.putExtras(bundle);
        return it;

    }


    /**
     * 跳转编辑个人信息
     *
     * @param context
     * @param age
     * @param name
     * @param cardFlag
     */
    public void goEditUserInfo(Context context, String age, String name, int cardFlag) {
        // Age and name are passed as strings exactly as given. A null or empty value reaches the
        // edit screen unchanged, because nothing here checks them.
        EditUserInfoActivity_.intent(context).strAge(age).strName(name).cardFlag(cardFlag).start();
    }

    /**
     * 跳转身份认证
     *
     * @param context
     */
    public void goAuth(Context context) {
        AuthActivity_.intent(context).start();
    }

    /**
     * 跳转专业认证列表页
     *
     * @param context
     */
    public void goProAuthList(Context context) {
        ProfessionAuthListActivity_.intent(context).start();
    }

    /**
     * 跳转专业认证详情
     *
     * @param context
     */
    public void goProAuthDetail(Context context) {
        // This overload sets no id extra, while the overload below passes one. The detail screen
        // therefore gets an id only when the caller supplies it.
        ProfessionAuthActivity_.intent(context).start();
    }

    /**
     * 跳转专业认证详情
     *
     * @param context
     */
    public void goProAuthDetail(Context context, int id) {
        ProfessionAuthActivity_.intent(context).id(id).start();
    }

    /**
     * 跳转消息列表页
     *
     * @param context
     */
    public void goMsgList(Context context, int id, String title) {
        // The id is stored under the builder's classId extra, next to the title shown by the list
        // screen.
        MyMsgListActivity_.intent(context).classId(id).title(title).start();
    }


    /**
     * 跳转确认忘记密码
     *
     * @param context
     */
    public void goForgetPasswordConfirm(Context context, String account, String code, int changeType, int requestCode) {
        // Account, verification code and change type are forwarded together. The confirm screen's
        // outcome returns to the caller under requestCode, so the caller can react once the
        // password reset finishes.
        ForgetPasswordConfirmActivity_.intent(context).account(account).code(code).changeType(changeType).startForResult(requestCode);
    }

    /**
     * Returns an unlaunched Intent with no extras, while goToUserInfo below starts the same screen
     * directly.
     */
    public Intent goUserInfo(Context context) {
        Intent it = new Intent(context, UserInfoActivity_.class);
        Bundle bundle = new Bundle();
        it.putExtras(bundle);
        return it;
    }

    public void goToUserInfo(Context context) {
        UserInfoActivity_.intent(context).start();
    }

    /**
     * 跳转注册
     *
     * @param context
     */
    public void goRegist(Context context) {
        RegistActivity_.intent(context).start();
    }

    /**
     * 跳转我的收藏
     *
     * @param context
     */
    public void goCollected(Context context) {
        MyCollectedActivity_.intent(context).start();
    }

    /**
     * 跳转我的消息
     *
     * @param context
     */
    public void goMsg(Context context) {
        MyMsgActivity_.intent(context).start();
    }

    /**
     * 跳转我的活动
     *
     * @param context
     */
    public void goActivity(Context context) {
        MyActivity_.intent(context).start();
    }

    /**
     * 跳转话题详情
     *
     * @param context
     */
    public void goTopicDetail(Context context, int id) {
        // The request code is fixed at 100 instead of being passed in. Any caller handling the
        // result must match 100 and must not reuse that code for a different screen.
        TopicDetailActivity_.intent(context).id(id).startForResult(100);
    }

    /**
     * 跳转圈子活动详情
     *
     * @param context
     * @param id      活动ID
     */
    public void goCircleActivityDetail(Context context, int id) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity. It is the
        // only launch in this class that sets a flag.
        CircleActivityDetailActivity_.intent(context).id(id).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
    }

    /**
     * 修改密码
     *
     * @param context
     */
    public void goChangePw(Context context, int requestCode) {
        // Only the request code is passed. The password screen receives no extras, and its outcome
        // returns to the caller under that code.
        ChangePasswordActivity_.intent(context).startForResult(requestCode);
    }

    /**
     * 忘记密码
     *
     * @param context
     */
    public void goForgetPw(Context context, int type) {
        // The type value is handed on as changeType. goForgetPasswordConfirm forwards a changeType
        // extra in the same way for the next step.
        ForgetPasswordActivity_.intent(context).changeType(type).start();
    }


    /**
     * 意见反馈
     *
     * @param context
     */
    public void goSuggestion(Context context) {
        SuggestionActivity_.intent(context).start();
    }


    /**
     * 编辑个人信息图片
     */
    public void goEditUserInfoImage(Context context, int requestCode, String data) {
        // The data string is passed unparsed, and the edited result comes back under requestCode.
        EditUserInfoImageActivity_.intent(context).data(data).startForResult(requestCode);
    }

    /**
     * 发布话题
     */
    public void goAddTopic(Context context, int requestCode) {
        AddTopicActivity_.intent(context).startForResult(requestCode);
    }

    /**
     * 发布帖子
     */
    public void goAddPost(Context context) {
        // Starts without a request code, so the caller is not told when a post is published.
        // goAddTopic and goAddActivity, by contrast, use startForResult.
        AddPostActivity_.intent(context).start();
    }

    /**
     * 编辑帖子
     */
    public void goEditPost(Context context, int postId) {
        EditPostActivity_.intent(context).postId(postId).start();
    }

    /**
     * 发布活动
     */
    public void goAddActivity(Context context, int requestCode) {
        // The caller's requestCode identifies this screen's result. No extras are sent.
        AddActivity_.intent(context).startForResult(requestCode);
    }

    /**
     * 搜索
     */
    public void goSearch(Context context) {
        SearchActivity_.intent(context).start();
    }

    /**
     * 选择能力
     */
    public void goAbilityActivity(Context context, int requestCode, String data) {
        // The data string goes in the strdata extra. The chosen ability returns under requestCode.
        AbilityActivity_.intent(context).strdata(data).startForResult(requestCode);
    }

    /**
     * 支付
     */
    public void goAuctionPayActivity(Context context, int requestCode) {
        // Only the request code is supplied. The pay screen gets no order data through this
        // method.
        AuctionPayActivity_.intent(context).startForResult(requestCode);
    }


    /**
     * 好友圈
     */
    public void goFriendZoneActivity(Context context, int userId) {
        // The userId picks whose friend zone opens. No check is made for zero or negative ids.
        FriendZoneActivity_.intent(context).userId(userId).start();
    }

    /**
     * 帖子详情
     */
    public void goPostDetailActivity(Context context, int Id, int tag) {
        // This overload starts the screen without waiting for a result.
        PostDetailActivity_.intent(context).id(Id).tag(tag).start();
    }

    /**
     * 帖子详情
     */
    public void goPostDetailActivity(int Id, int tag, Context context, int requestCode) {
        // This overload takes the context third and starts for a result, so the caller is told
        // under requestCode when the post screen closes.
        PostDetailActivity_.intent(context).id(Id).tag(tag).startForResult(requestCode);
    }


    /**
     * 跳转选择地区
     * flag 为 0 时直接启动页面并返回 null，为 1 时只返回构造好的 Intent
     *
     * @param context
     */
    public Intent goSelectArea(Context context, int flag, int requestCode) {
        Intent intent = null;

        // Only 0 and 1 are handled. Any other flag matches no case, starts nothing and returns
        // null, so callers must null-check the result.
        switch (flag) {
            case 0:
                // The flag extra sent here is always 0, because this branch runs only for flag 0.
                // Its result comes back under requestCode.
                SelectAreaActivity_.intent(context).flag(flag).startForResult(requestCode);
                break;
            case 1:
                // This branch ignores requestCode, since the caller launches the Intent itself.
                // The extra is written by hand under the key "flag" with value 1 instead of
                // through the builder.
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 1);
                intent = new Intent(context, SelectAreaActivity_.class);
                intent.putExtras(bundle);
                break;
        }
        return intent;
    }

    /**
     * 跳大图浏览  查看大图
     *
     * @param context
     */
    public void goBigImage(Context context, List<String> datas, int index) {
        // Copies the elements one at a time into a new list, leaving the caller's list untouched.
        // A null datas throws NullPointerException at datas.size().
        List<String> imageList = new ArrayList<String>();
        for (int i = 0; i < datas.size(); i++) {
            imageList.add(datas.get(i));
        }
        Bundle bundle = new Bundle();
        // Gson turns the list into a JSON array string. For example, ["a.jpg", "b.jpg"] becomes
        // the string ["a.jpg","b.jpg"], and an empty list becomes []. The viewer reads it back
        // under the key "list".
        bundle.putString("list", new Gson().toJson(imageList));
        // The index is not checked against the list size. With two images, a value of 5 still
        // reaches the viewer unchanged.
        bundle.putInt("index", index);
        Intent intent = new Intent(context, ImageShowActivity.class);
        intent.putExtras(bundle);

        // Launches the ImageShowActivity class directly with a plain startActivity call, so no
        // result comes back.
        context.startActivity(intent);
    }

    /**
     * 关于我们
     *
     * @param context
     */
    public void goAboutUs(Context context) {
        AboutUsActivity_.intent(context).start();
    }


    /**
     * 查看订单
     *
     * @param context
     * @param data    订单数据
     */
    public void goCheckOrder(Context context, String data) {
        // The order data string goes in the strdata extra without being parsed.
        CheckOrderActivity_.intent(context).strdata(data).start();
    }

    /**
     * 进入拍卖列表
     *
     * @param context
     * @param hallid
     * @param auctionId
     * @param areaId
     * @param hallTurnId
     * @param name       活动名称
     */
    public void goAuctionListActivity(Context context, int hallid, int auctionId, int areaId, int hallTurnId, String name) {

        // The builder sets each extra by name, so the chained order does not matter. hallid
        // becomes hallId and name becomes auctionName.
        AuctionListActivity_.intent(context).auctionId(auctionId)
                .areaId(areaId)
                .auctionName(name)
                .hallId(hallid)
                .hallTurnId(hallTurnId).start();
    }

    /**
     * 进入拍卖详情
     *
     * @param context
     * @param id
     */
    public void goAuctionDetailActivity(Context context, int id) {

        // This overload sets only auctionId. The overload below also passes a tag.
        AuctionDetailActivity_.intent(context).auctionId(id).start();
    }


    /**
     * 进入拍卖详情
     *
     * @param context
     * @param id
     * @param tag
     */
    public void goAuctionDetailActivity(Context context, int id, int tag) {

        // The tag is forwarded as given. Its meaning is decided by the detail screen.
        AuctionDetailActivity_.intent(context).auctionId(id).tag(tag).start();
    }

    /**
     * 跳转 专场活动发布界面
     *
     * @param context
     */
    public void goAddAuctionActivity(Context context) {
        AddAuctionActivity_.intent(context).start();
    }


    /**
     * 跳转 我的钱包
     *
     * @param context
     */
    public void goMyWallet(Context context, int requestCode) {
        // The wallet opens for a result, so the caller can refresh once the wallet screen closes.
        MyWalletActivity_.intent(context).startForResult(requestCode);
    }

    /**
     * 跳转 我的约
     *
     * @param context
     */
    public void goMyYueActivity(Context context) {
        MyYueActivity_.intent(context).start();
    }

    /**
     * 跳转 我的兼
     *
     * @param context
     */
    public void goMyRobActivity(Context context) {
        MyRobActivity_.intent(context).start();
    }

    /**
     * 跳转 我的订单评论
     *
     * @param context
     */
    public void goMyOrderCommentActivity(Context context) {
        MyOrderCommentActivity_.intent(context).start();
    }

    /**
     * 跳转 我的点赞
     *
     * @param context
     */
    public void goMyLikeActivity(Context context) {
        MyLikeActivity_.intent(context).start();
    }


    /**
     * Plain start with no extras or request code.
     */
    public void goMyPointsActivity(Context context) {
        MyPointsActivity_.intent(context).start();
    }


    public void goMyTopicActivity(Context context) {
        MyTopicActivity_.intent(context).start();
    }

    /**
     * 跳转到流水记录
     *
     * @param context
     */
    public void goMyFlowActivity(Context context) {
        MyFlowActivity_.intent(context).start();
    }


    /**
     * Both this and goMyRobOrderActivity_ start their order list screens with no extras.
     */
    public void goMyYueOrderActivity_(Context context) {
        MyYueOrderActivity_.intent(context).start();
    }

    public void goMyRobOrderActivity_(Context context) {
        MyRobOrderActivity_.intent(context).start();
    }


    /**
     * Use this overload when the caller needs the detail screen's outcome under requestCode. The
     * overload below starts without waiting.
     */
    public void goYueOrderDetailActivity(Context context, String strData, int userType, int requestCode) {
        YueOrderDetailActivity_.intent(context).strData(strData).userType(userType).startForResult(requestCode);
    }


    public void goYueOrderDetailActivity(Context context, String strData, int userType) {
        YueOrderDetailActivity_.intent(context).strData(strData).userType(userType).start();
    }

    /**
     * Passes only the order data string. The result comes back under requestCode.
     */
    public void goYueOrderCheckDetailActivity(Context context, String strData, int requestCode) {
        YueOrderCheckDetailActivity_.intent(context).strData(strData).startForResult(requestCode);
    }

    public void goYueOrderCheckDetailActivity(Context context, String strData) {
        YueOrderCheckDetailActivity_.intent(context).strData(strData).start();
    }

    public void goSelectHallAbilityActivity(Context context, int requestCode) {
        // The chosen hall ability returns under requestCode. No extras are sent.
        SelectHallAbilityActivity_.intent(context).startForResult(requestCode);
    }

    /**
     * requestCode 为 0 时不等待返回结果
     */
    public void goChargeActivity(Context context, int requestCode) {
        // A requestCode of 0 means a plain start. For example, 0 opens the charge screen without a
        // result, while 5 starts it for a result that the caller receives under 5.
        if (requestCode == 0) {
            ChargeActivity_.intent(context).start();
        } else {
            ChargeActivity_.intent(context).startForResult(requestCode);
        }

    }

    public void goAddCommentActivit(Context context, String image, String title, String OrderNum, int requestCode) {
        // The parameters come as image, title, OrderNum, but each is set by name: image to
        // strImage, OrderNum to strOrderNumber and title to strTitle. Swapping two String
        // arguments at a call site would still compile and go unnoticed.
        AddCommentActivity_.intent(context).strImage(image).strOrderNumber(OrderNum).strTitle(title).startForResult(requestCode);
    }


    public void goTaListActivity(Context context, int flag, int userId) {
        // The flag and userId are forwarded unchecked. The list screen decides what each flag
        // value shows.
        TaListActivity_.intent(context).flag(flag).userId(userId).start();
    }

    /**
     * @param context
     * @param orderNumber  订单号
     * @param actionType   操作类型
     * @param money        金额
     * @param strService   服务内容
     * @param requestCode
     */
    public void goPayPasswordActivity(Context context, String orderNumber, int actionType, int money, String strService, int requestCode) {
        // This overload carries an order number and service text and no account. The screen's
        // outcome returns under requestCode.
        PayPasswordActivity_.intent(context).orderNumber(orderNumber).actionType(actionType).money(money).strService(strService).startForResult(requestCode);
    }

    /**
     * @param context
     * @param actionType  操作类型
     * @param money       金额
     * @param aliAccount  支付宝账号
     * @param requestCode
     */
    public void goPayPasswordActivity(Context context, int actionType, int money, String aliAccount, int requestCode) {
        // This overload carries an account instead of an order number and service text. The same
        // screen can therefore serve two flows, told apart by actionType.
        PayPasswordActivity_.intent(context).actionType(actionType).money(money).aliAccount(aliAccount).startForResult(requestCode);
    }

    public void goMyRobOrderDetailActivity(Context context, String strData, int userType, int requestCode) {
        // This overload returns the outcome under requestCode. The one below starts without a
        // result.
        MyRobOrderDetailActivity_.intent(context).strData(strData).userType(userType).startForResult(requestCode);
    }

    public void goMyRobOrderDetailActivity(Context context, String strData, int userType) {
        MyRobOrderDetailActivity_.intent(context).strData(strData).userType(userType).start();
    }

    public void goComplaintActivity(Context context, int orderId, String nick, String title) {
        // Order id, nickname and title are forwarded as given, so the complaint screen can show
        // the order without looking it up again.
        ComplaintActivity_.intent(context).orderId(orderId).nick(nick).title(title).start();
    }


    /**
     * 跳转创建支付密码页面
     *
     * @param context
     */
    public void goCreatePayPasswordActivity(Context context) {
        // Plain start with no extras. goChangePayPasswordActivity below opens the change screen
        // the same way.
        CreatePayPasswordActivity_.intent(context).start();
    }


    /**
     * 跳转 修改支付密码页面
     *
     * @param context
     */
    public void goChangePayPasswordActivity(Context context) {
        ChangePayPasswordActivity_.intent(context).start();
    }


    /**
     * 打开提现界面
     *
     * @param context
     */
    public void goGetCashActivity(Context context,int money,int requestCode) {
        // The money amount is passed as an int, and the result returns under requestCode.
        GetCashActivity_.intent(context).money(money).startForResult(requestCode);
    }
    /**
     * 跳转 选择性别
     *
     * @param context
     */
    public void goSelectSexActivity(Context context) {
        // Opens the sex picker with no extras and no request code.
        SelectSexActivity_.intent(context).start();
    }

    /**
     * 跳转 卡牌游戏
     *
     * @param context
     */
    public void goCardGameActivity(Context context) {
        // Plain start of the card game screen with no extras.
        CardGameActivity_.intent(context).start();
    }


}
