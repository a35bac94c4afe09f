/*
 * Lists the services the user has posted, with delete, refresh-to-top and edit actions on each
 * row. onRefresh runs on every onResume, so the list is reloaded after returning from the edit or
 * detail screens. Row actions arrive through the adapter's listener methods, which store the row
 * position and post id in actionPosition and deleteId. postData sends the list, delete or refresh
 * request with one of the tags "data", "delete" or "refresh". dataSuccess and dataFailed branch on
 * that tag. A delete goes through the confirmation dialog first, and the row is removed only on
 * success.
 */
package com.cyrorio.secondtime.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.MyYueAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.view.BaseDialog;
import com.cyrorio.secondtime.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_list)
public class MyYueActivity extends ModelActivity implements DataCallback, PullDownView.OnPullDownListener, AdapterView.OnItemClickListener, MyYueAdapter.NewMyYueListListener, BaseDialog.BaseListener {
    @Bean
    MyYueAdapter adapter;
    @ViewById
    PullDownView lvMain;

    private int pageIndex = 1;//分页
    private GoPage page;//页面跳转


    private DisplayImageOptions options;
    private DisplayImageOptions options2;
    private int imageWidth;//图片列表中图片的边长

    private BaseDialog baseDialog;

    private int actionPosition;//当前正在操作的position
    /**
     * Post id of the row acted on; both the delete and the refresh requests send it.
     */
    private int deleteId;//当前正在操作的id

    /**
     * Holds the server models as they are, with no conversion. The adapter is given this list on
     * each update.
     */
    private List<Client.PListModel> datalist;
    private GetWindowSize getWindowSize;
    @ViewById
    RelativeLayout rlContent;
    @AfterViews
    void createView() {

        setTitle("已发服务");
        rlContent.setBackgroundColor(getResources().getColor(R.color.dilogGray));
        page = new GoPage();

        AllUtil allUtil = new AllUtil();
        options = allUtil.getOptionWithCircle(this);
        options2 = allUtil.getOptionNoCircle();
        getWindowSize = new GetWindowSize(this);
        // Side of each image cell: the screen width minus eight nSize10 gaps, split into three.
        // For example, 1080 px with nSize10 at 20 px gives (1080 − 160) / 3 = 306 px.
        imageWidth = (getWindowSize.getWindowWidth() - getResources().getDimensionPixelOffset(R.dimen.nSize10) * 5 - getResources().getDimensionPixelOffset(R.dimen.nSize10) * 3) / 3;

        initListView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means changes made on screens opened from here show up on
        // return, including the first display.
        onRefresh();
    }

    /**
     * Tag 1 requests the current page, tag 2 deletes post deleteId, and tag 3 refreshes that post.
     */
    void postData(int tag) {
        Client.PbReqFossaUserPostList.Builder builder;
        switch (tag) {
            case 1:
                builder = Client.PbReqFossaUserPostList.newBuilder();
                builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());

                builder.setPage(pageIndex);

                Api.getInstance(this).getPageData(1602, builder.build().toByteArray(), this, "data", true);
                break;
            case 2:
                Client.PbReqPostDelPost.Builder deleteBuilder = Client.PbReqPostDelPost.newBuilder();
                deleteBuilder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                deleteBuilder.setPostId(deleteId);
                Api.getInstance(this).getPageData(1114, deleteBuilder.build().toByteArray(), this, "delete", true);
                break;
            case 3://刷新
                Client.PbReqFossaFreshPost.Builder refreshBuilder = Client.PbReqFossaFreshPost.newBuilder();
                refreshBuilder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                refreshBuilder.setPostId(deleteId);
                Api.getInstance(MyYueActivity.this).getPageData(1609, refreshBuilder.build().toByteArray(), this, "refresh", true);
                break;
        }
    }

    private void initListView() {

        datalist = new ArrayList<>();
        // The adapter gets its options, image width and listener before being attached, starting
        // from an empty list.
        adapter.updata(datalist, options, options2, imageWidth, this);
        lvMain.setAdapter(adapter);
        lvMain.getListView().setDivider(getResources().getDrawable(R.color.dilogGray));
        lvMain.getListView().setSelector(R.color.full_transparent);
        lvMain.getListView().setVerticalScrollBarEnabled(false);
        lvMain.setOnItemClickListener(this);
        lvMain.setOnPullDownListener(this);
        lvMain.setHideFooter();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is shifted down by one before indexing, so position 1 opens
        // datalist[0].
        page.goPostDetailActivity(this, datalist.get(position - 1).getPostId(), 1);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // The list is emptied and redrawn at once, so page 1's results are appended to an empty
        // list.
        datalist.clear();
        adapter.updata(datalist, options, options2, imageWidth, this);
        postData(1);
    }

    @Override
    public void onMore() {
        pageIndex++;
        postData(1);
    }

    @Override
    public void dataSuccess(byte[] bytes, String type) {
        try {
            if (type.equals("data")) {
                lvMain.RefreshComplete();
                lvMain.notifyDidMore();
                Client.PbResFossaUserPostList model = Client.PbResFossaUserPostList.parseFrom(bytes);
                List<Client.PListModel> temp = model.getMyPostListList();

                // An empty page 1 shows the no-records toast; an empty later page shows the
                // end-of-list toast.
                if (!AllUtil.matchList(temp)) {//如果没有数据了
                    if (pageIndex == 1) {
                        datalist.clear();
                        ShowSuperActivityToast(MyYueActivity.this, "暂无您的服务记录，亲~", 0, SuperToast.Background.GRAY);
                    } else {
                        ShowSuperActivityToast(MyYueActivity.this, "没有更多数据了", 0, SuperToast.Background.GRAY);
                    }
                }
                // Fewer than 20 items is treated as the last page. For example, 20 items keeps the
                // footer for load-more, while 12 hides it.
                if (temp.size() < 20) {
                    lvMain.setHideFooter();
                } else {
                    lvMain.setShowFooter();
                }
                // Results are always appended; clearing for page 1 already happened in onRefresh.
                datalist.addAll(temp);
                adapter.updata(datalist, options, options2, imageWidth, this);
            }
            if (type.equals("delete")) {
                // The row is removed only after the server confirms, at the position saved when
                // the dialog opened.
                datalist.remove(actionPosition);
                adapter.updata(datalist, options, options2, imageWidth, this);
                ShowSuperActivityToast(this, "删除成功", 0, SuperToast.Background.GRAY);
            }
            if (type.equals("refresh")) {
                ShowSuperActivityToast(this, "刷新成功", 0, SuperToast.Background.GRAY);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dataFailed(byte[] bytes, String type) {
        lvMain.RefreshComplete();
        lvMain.notifyDidMore();
        // A failed load-more restores the previous page number, so the next onMore asks for the
        // same page again.
        if (type.equals("data") && pageIndex > 1) {
            pageIndex--;
        }
        if (bytes == null) {
            return;
        }
        try {
            if (type.equals("data")) {
                Client.PbResDefault defaultdata = Client.PbResDefault.parseFrom(bytes);
                Client.PbBaseServerInfo failedInfo = defaultdata.getBaseServerInfo();
                // For server code 1018 the stored login fields are blanked and the screen closes;
                // the return skips the remaining checks.
                if (failedInfo.getCode() == 1018) {
                    AppContext.getInstance().getInfoutil().saveSessionId("");
                    AppContext.getInstance().getInfoutil().saveToken("");
                    AppContext.getInstance().getInfoutil().saveAccount("");
                    AppContext.getInstance().getInfoutil().saveTID("");
                    AppContext.getInstance().getInfoutil().saveNick("");
                    finish();
                    return;
                }
            }
            // A failed refresh shows the server's message to the user.
            if (type.equals("refresh")) {
                Client.PbResDefault defaultdata = Client.PbResDefault.parseFrom(bytes);
                Client.PbBaseServerInfo failedInfo = defaultdata.getBaseServerInfo();
                AllUtil.tip(MyYueActivity.this, AllUtil.getSelfValue(failedInfo.getMsg()));
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOkClick(int actionTag) {
        postData(2);
    }

    @Override
    public void onCancelClick(int actionTag) {

    }

    @Override
    public void deleteMyYue(int position) {
        actionPosition = position;
        // The post id is taken from datalist here so onOkClick can send it without the position.
        deleteId = datalist.get(position).getPostId();
        // The dialog is created on first use and reused for every later delete.
        if (baseDialog == null) {
            baseDialog = new BaseDialog(this, this, "");//初始化dialog
        }
        // The prompt names the service's function so the user can see which post will be deleted.
        baseDialog.setContentText("服务：我能·" + datalist.get(position).getFunctionName() + "\n\n确定删除此服务吗？");
        baseDialog.show();
    }

    @Override
    public void refreshMyYue(int position, int id) {
        // The post id is read from datalist, not from the id argument, before the refresh request
        // is sent.
        actionPosition = position;
        deleteId = datalist.get(position).getPostId();
        postData(3);
    }

    @Override
    public void editMyYue(int position, int id) {
        // Editing uses the id argument directly; when the user comes back, onResume reloads the
        // list.
        page.goEditPost(this, id);
    }
}
