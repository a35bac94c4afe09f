/*
 * Shows the user's messages of one class as a pull-to-refresh list with swipe-to-delete, and opens
 * the page named by each tapped message's jump type. createView sets up the list and sends the
 * first page request. Every server reply comes back through dataSuccess or dataFailed, which tell
 * replies apart by the type tag sent with the request ("data", "getOrderDetail",
 * "acutionOrderDetail", "cleanMsg", "signRead"). pageIndex and datalist are shared by the paging
 * callbacks. pendingDeletes pairs each delete reply with its row, and the model fields set in
 * goToPageByJumpType are read back when the matching detail reply arrives.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.MyMsgListAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.AuctionIdModel;
import com.cyrorio.secondtime.model.AuctionOrder;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.model.EventIdModel;
import com.cyrorio.secondtime.model.ImageModel;
import com.cyrorio.secondtime.model.OrderModel;
import com.cyrorio.secondtime.model.PostIdModel;
import com.cyrorio.secondtime.model.RobOrderModel;
import com.cyrorio.secondtime.model.WebModel;
import com.cyrorio.secondtime.model.YueOrderDetailModel;
import com.cyrorio.secondtime.model.YueOrderModel;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.pullweb.GroupWeb;
import com.cyrorio.secondtime.swipemenulistview.PullToRefreshSwipeMenuListView;
import com.cyrorio.secondtime.swipemenulistview.RefreshTime;
import com.cyrorio.secondtime.swipemenulistview.SwipeMenu;
import com.cyrorio.secondtime.swipemenulistview.SwipeMenuCreator;
import com.cyrorio.secondtime.swipemenulistview.SwipeMenuItem;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GoPage;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_mymsg_list)
public class MyMsgListActivity extends ModelActivity implements DataCallback,AdapterView.OnItemClickListener,
        PullToRefreshSwipeMenuListView.IXListViewListener{

    @Bean
    MyMsgListAdapter adapter;

    @ViewById
    PullToRefreshSwipeMenuListView lvMain;

    /**
     * Page number of the latest list request. It starts at 1, goes up on each load-more, and
     * dataFailed rolls it back by one when such a request fails.
     */
    private int pageIndex = 1;
    /**
     * Rows now shown. The list is created in createView, and every list callback and the row click
     * read from it.
     */
    private List<Client.PbMessageListModel> datalist;
    DisplayImageOptions options;

    /**
     * Message class sent with every list request. title becomes the page title and is also built
     * into the toast shown when page 1 is empty.
     */
    @Extra
    int classId;

    @Extra
    String title;
    private GoPage page;
    private Gson gson;

    /**
     * orderModel is parsed from a message's explain JSON and read again when the "getOrderDetail"
     * reply arrives, so it must stay a field, not a local.
     */
    OrderModel orderModel;
    PostIdModel postIdModel;
    AuctionIdModel auctionIdModel;
    WebModel webModel;
    /**
     * 0 when the tapped message's mark is "1", otherwise 1. It is passed to the order detail
     * pages, and together with status 1 it picks the check page in goToOrderDetail.
     */
    int dataType;
    AuctionOrder auctionOrder;
    private YueOrderDetailModel dataModel;

	@AfterViews
	void createView(){
        setTitle(title);
        page = new GoPage();
        gson = new Gson();
		options = new AllUtil().getOptionWithCircle(this);
        datalist=new ArrayList<>();

        getResources().getDimensionPixelOffset(R.dimen.nSize10);
        lvMain.setAdapter(adapter);
        lvMain.setPullRefreshEnable(true);
        lvMain.setPullLoadEnable(true);
        lvMain.setXListViewListener(this);
        lvMain.setOnItemClickListener(this);

        // Each row gets exactly one delete button 90 dp wide, so menu index 0 in the click
        // listener below always means delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // create "delete" item
                SwipeMenuItem deleteAllItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteAllItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteAllItem.setWidth(dp2px(90));
                // set a icon
                deleteAllItem.setIcon(R.mipmap.icon_delete);
                menu.addMenuItem(deleteAllItem);

            }
        };
        // set creator
        lvMain.setMenuCreator(creator);

        // listener item click event
        lvMain.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Here position indexes datalist directly, whereas onItemClick subtracts one
                // first.
                Client.PbMessageListModel itemMode = datalist.get(position);
                switch (index) {
                    case 0:
                        // The delete reply arrives later in dataSuccess, which removes this row;
                        // pending deletes are queued in the order they were sent.
                        pendingDeletes.add(itemMode);
                        CleanMsg(itemMode.getMsgId(),1);
                        break;
                    default:
                        break;
                }
            }
        });

        // set SwipeListener
        lvMain.setOnSwipeListener(new PullToRefreshSwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {

            }

            @Override
            public void onSwipeEnd(int position) {

            }
        });

        // First page request. It is sent with the last argument true, while onRefresh and
        // onLoadMore pass false.
        Client.PbReqMessageGetMsgList.Builder builder = Client.PbReqMessageGetMsgList.newBuilder();
        builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
        builder.setPage(pageIndex);
        builder.setClassId(classId);
        Api.getInstance(this).getPageData(1803, builder.build().toByteArray(), this, "data", true);

    }
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	

	@Override
    public void dataSuccess(byte[] bytes, String type) {
        try{
            if(type.equals("data")){
                // For a list reply, both indicators stop first. When AllUtil.matchList(temp) is
                // false, page 1 clears the rows, hides the footer and shows the empty toast, while
                // later pages only show the no-more-data toast.
                lvMain.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
                lvMain.stopRefresh();
                lvMain.stopLoadMore();
                Client.PbResMessageGetMsgList model=Client.PbResMessageGetMsgList.parseFrom(bytes);
                List<Client.PbMessageListModel> temp = model.getMsgListList();
                if(!AllUtil.matchList(temp)){
                    if(pageIndex==1){
                        datalist.clear();
                        lvMain.setHideFooter();
                        ShowSuperCardToast("暂无您的"+title,SuperToast.Icon.Dark.INFO,SuperToast.Background.GRAY);
                    }else{
                        ShowSuperCardToast("没有更多数据了",SuperToast.Icon.Dark.INFO, SuperToast.Background.GRAY);
                    }
                }else{
                    // Pages are appended here, so a fresh page 1 relies on onRefresh having
                    // emptied datalist first.
                    datalist.addAll(temp);
                    adapter.updata(datalist, options);
                }
            }

            if (type.equals("getOrderDetail")) {
                // Builds the order view model from the detail reply plus the orderId and
                // orderNumber kept in orderModel. Fields the reply does not carry are set to empty
                // strings.
                Client.PbResFossaMyPostOrderDetail model = Client.PbResFossaMyPostOrderDetail.parseFrom(bytes);
                Client.PbPostOrderDetail detail = model.getMyPostOrderDetail();
                YueOrderModel yueOrderModel = new YueOrderModel();
                yueOrderModel.setOrderId(orderModel.getOrderId());
                yueOrderModel.setLastPrice(detail.getLastPrice());
                yueOrderModel.setOrderNumber(orderModel.getOrderNumber());
                yueOrderModel.setContent("");
                yueOrderModel.setAvatar("");
                yueOrderModel.setCount(detail.getCount());
                yueOrderModel.setMobile("");
                yueOrderModel.setPrice(detail.getPrice());
                yueOrderModel.setRemark("");
                yueOrderModel.setReserveDate("");
                yueOrderModel.setReserveTime("");
                yueOrderModel.setServiceAddress("");
                yueOrderModel.setServiceType(detail.getServiceType());
                yueOrderModel.setStatus(detail.getStatus());
                yueOrderModel.setTitle("");
                yueOrderModel.setUid(detail.getUid());
                yueOrderModel.setUnits("");
                yueOrderModel.setNickname("");
                goToOrderDetail(yueOrderModel);
            }

            //拍卖订单
            if (type.equals("acutionOrderDetail")) {
                // Copies the auction order reply into a RobOrderModel. The avatar string serves as
                // both image token and URL, and every image in the reply is copied with its big
                // URL, width and height, in reply order.
                Client.PbResPostAuctionOrderDetail model = Client.PbResPostAuctionOrderDetail.parseFrom(bytes);
                Client.PbAuctionOrderList order = model.getMyAuctionOrderDetail();

                RobOrderModel temp = new RobOrderModel();
                temp.setOrderId(order.getOrderId());
                temp.setRemark(order.getRemark());
                temp.setContent(order.getContent());
                temp.setLastPrice(order.getLastPrice());
                temp.setMobile(order.getMobile());
                temp.setStartPrice(order.getStartPrice());
                //头像
                ImageModel personPicture = new ImageModel();
                personPicture.setImageToken(order.getAvatar());
                personPicture.setImageUrl(order.getAvatar());
                personPicture.setNetUrl(true);
                temp.setPersonPicture(personPicture);
                temp.setOrderNumber(order.getOrderNumber());
                temp.setUid(order.getUid());
                temp.setNickname(order.getNickname());
                temp.setAge(order.getAge());
                temp.setIsIdentity(order.getIsIdentity());
                temp.setServiceDate(order.getServiceDate());
                temp.setServiceTime(order.getServiceTime());

                temp.setOncePrice(order.getOncePrice());
                temp.setServiceType(order.getServiceType());
                temp.setServiceRange(order.getServiceRange());
                temp.setStatus(order.getStatus());
                temp.setTitle(order.getTitle());
                temp.setSex(order.getSex());
                temp.setDeposit(order.getDeposit());
                //将照片列表取出重新赋值
                List<ImageModel> imagelist = new ArrayList<>();
                ImageModel tempimage;
                int imageCount = order.getImageListCount();
                for (int j = 0; j < imageCount; j++) {
                    tempimage = new ImageModel();
                    tempimage.setImageToken(order.getImageList(j).getToken());
                    tempimage.setImageUrl(order.getImageList(j).getBigUrl());
                    tempimage.setNetUrl(true);
                    tempimage.setHeight(order.getImageList(j).getHeight());
                    tempimage.setWidth(order.getImageList(j).getWidth());
                    imagelist.add(tempimage);
                }
                temp.setImageList(imagelist);

                goToAuctionOrderDetail(temp);

            }

            // The reply is parsed only to check it; the row queued for this delete is then dropped.
            if(type.equals("cleanMsg")){
                // The queue head is taken before parsing, so the queue still shrinks by one if
                // parsing throws, and each later reply stays paired with its own row.
                Client.PbMessageListModel deleted = pendingDeletes.isEmpty() ? null : pendingDeletes.remove(0);
                Client.PbResMessageCleanMsg.parseFrom(bytes);
                if(deleted!=null){
                    datalist.remove(deleted);
                }
                adapter.updata(datalist, options);
                // Reattaching the adapter redraws the list after the removal.
                lvMain.setAdapter(adapter);
            }

        }catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
    public void dataFailed(byte[] bytes, String type) {
        lvMain.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
        lvMain.stopRefresh();
        lvMain.stopLoadMore();
        if(type.equals("data")&&pageIndex>1){
            pageIndex--;
        }
        if(type.equals("cleanMsg")&&!pendingDeletes.isEmpty()){
            pendingDeletes.remove(0);
        }
        if (bytes == null) {
            return;
        }
        try {
            Client.PbResDefault defaultdata=Client.PbResDefault.parseFrom(bytes);
            Client.PbBaseServerInfo failedInfo=defaultdata.getBaseServerInfo();
            if(failedInfo.getCode()==1018){
                AppContext.getInstance().getInfoutil().saveSessionId("");
                AppContext.getInstance().getInfoutil().saveToken("");
                AppContext.getInstance().getInfoutil().saveAccount("");
                AppContext.getInstance().getInfoutil().saveTID("");
                AppContext.getInstance().getInfoutil().saveNick("");
                finish();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRefresh() {
        pageIndex = 1;
        datalist.clear();
        adapter.updata(datalist,options);
        Client.PbReqMessageGetMsgList.Builder builder = Client.PbReqMessageGetMsgList.newBuilder();
        builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
        builder.setPage(pageIndex);
        builder.setClassId(classId);
        Api.getInstance(this).getPageData(1803, builder.build().toByteArray(), this, "data", false);

    }


    @Override
    public void onLoadMore() {
        // pageIndex is raised before the request is built, so the request asks for the next page.
        // dataFailed undoes the raise if the request fails.
        pageIndex++;
        Client.PbReqMessageGetMsgList.Builder builder = Client.PbReqMessageGetMsgList.newBuilder();
        builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
        builder.setPage(pageIndex);
        builder.setClassId(classId);
        Api.getInstance(this).getPageData(1803, builder.build().toByteArray(), this, "data", false);

    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        // The tapped row is datalist[position - 1]. A visible red tip is sent as read with request
        // 1804 and hidden at once, without waiting for the reply. No branch in dataSuccess handles
        // the "signRead" tag.
        if(view!=null){
            Client.PbMessageListModel item=datalist.get(position-1);
            int showTip = view.findViewById(R.id.tvRedTip).getVisibility();
            if(showTip==View.VISIBLE){
                signRead(item.getMsgId(),1);
                view.findViewById(R.id.tvRedTip).setVisibility(View.GONE);
            }
            int jumpType=item.getJumpType();
            String explain=item.getExplain();
            // mark must be exactly "1" to give 0; any other mark, including null, gives 1.
            dataType = ("1".equals(item.getMark()))?0:1;
            goToPageByJumpType(jumpType, explain);
        }
    }

    /**
     * Rows whose delete request is still in flight, oldest first. For every "cleanMsg" reply,
     * success or failure, the head is removed, so replies are paired with rows in the order the
     * requests were sent.
     */
    private List<Client.PbMessageListModel> pendingDeletes = new ArrayList<>();
    /**
     * Sends request 1804 with the message id and sign type. The reply is tagged "signRead".
     */
    public void signRead(int valueId,int signType){
        Client.PbReqMessageSignRead.Builder signReadBuilder=Client.PbReqMessageSignRead.newBuilder();
        signReadBuilder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
        signReadBuilder.setValueId(valueId);
        signReadBuilder.setSignType(signType);
        Api.getInstance(getApplicationContext()).getPageData(1804, signReadBuilder.build().toByteArray(),this,"signRead",false);
    }

    /**
     * Sends request 1805 to delete one message. The caller queues the row in pendingDeletes first,
     * so the reply can find the row and remove it.
     */
    public void CleanMsg(int valueId,int signType){
        Client.PbReqMessageCleanMsg.Builder cleanMsgBuilder=Client.PbReqMessageCleanMsg.newBuilder();
        cleanMsgBuilder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
        cleanMsgBuilder.setValueId(valueId);
        cleanMsgBuilder.setSignType(signType);
        Api.getInstance(getApplicationContext()).getPageData(1805, cleanMsgBuilder.build().toByteArray(),this,"cleanMsg",false);
    }


    /**
     * 根据jumpType跳转页面，explain为对应页面所需的JSON数据
     */
    public void goToPageByJumpType(int jumpType,String explain){
        // Cases 1 and 2 only send a detail request, and the page opens later from dataSuccess.
        // Cases 3, 4, 6 and 8 parse explain and open their page at once. Cases 5 and 7 ignore
        // explain, and any other jump type does nothing.
        switch(jumpType){
            case 1:
                orderModel=  gson.fromJson(explain, new TypeToken<OrderModel>(){}.getType());
                Client.PbReqFossaMyPostOrderDetail.Builder builder = Client.PbReqFossaMyPostOrderDetail.newBuilder();
                builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                builder.setOrderId(orderModel.getOrderId());
                Api.getInstance(this).getPageData(1610, builder.build().toByteArray(), this, "getOrderDetail", true);
                break;
            case 2:
                auctionOrder= gson.fromJson(explain, new TypeToken<AuctionOrder>(){}.getType());
                Client.PbReqPostAuctionOrderDetail.Builder auctionOrderBuilder = Client.PbReqPostAuctionOrderDetail.newBuilder();
                auctionOrderBuilder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                auctionOrderBuilder.setOrderNumber(auctionOrder.getOrderNumber());
                Api.getInstance(this).getPageData(1208, auctionOrderBuilder.build().toByteArray(), this, "acutionOrderDetail", true);
                break;
            case 3:
                postIdModel=gson.fromJson(explain,new TypeToken<PostIdModel>(){}.getType());
                goToPostDetail(postIdModel.getPostId(),1);
                break;
            case 4:
                auctionIdModel=gson.fromJson(explain,new TypeToken<AuctionIdModel>(){}.getType());
                goToAuctionDetail(auctionIdModel.getAuctionId());
                break;
            case 8:
                // The web page is opened with its address passed under the "url" extra.
                webModel= gson.fromJson(explain, new TypeToken<WebModel>(){}.getType());
                Bundle  bundle=new Bundle();
                bundle.putString("url",webModel.getWeb());
                Intent intent= new Intent(getApplicationContext(), GroupWeb.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 5:
                page.goMyFlowActivity(this);
                break;
            case 6:
                EventIdModel eventIdModel=  gson.fromJson(explain,new TypeToken<EventIdModel>(){}.getType());
                goToActivityDetail(eventIdModel.getEventId());
                break;
            case 7:
                goToMyLikeActivity();
                break;
            default:
                break;
        }
    }


    public void goToOrderDetail(YueOrderModel yueOrderModel) {
        // An order with status 1 and dataType 1 goes to the check page, which takes no dataType;
        // every other combination opens the detail page with dataType. Example: mark "2" with
        // status 1 opens the check page, while mark "1" with status 1 opens the detail page with
        // 0.
        if (dataType == 1 && yueOrderModel.getStatus() == 1) {
            page.goYueOrderCheckDetailActivity(this,new Gson().toJson(yueOrderModel));
        } else {
            page.goYueOrderDetailActivity(this, new Gson().toJson(yueOrderModel),dataType);
        }
    }

    public void goToAuctionOrderDetail(RobOrderModel robOrderModel){
        // The order is passed as JSON text, together with dataType.
        page.goMyRobOrderDetailActivity(this,new Gson().toJson(robOrderModel),dataType);
    }

    public void goToAuctionDetail(int auctionId){
       page.goAuctionDetailActivity(this,auctionId);
    }
    public void goToPostDetail(int id,int tag){
        page.goPostDetailActivity(this,id,tag);
    }
    public void goToActivityDetail(int id){
       page.goCircleActivityDetail(this,id);
    }

    public void goToMyLikeActivity(){
        page.goMyLikeActivity(this);
    }

    private int dp2px(int dp) {
        // Converts dp to pixels with the screen density, e.g. 90 dp at density 2.0 gives 180 px.
        // The int cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

}
