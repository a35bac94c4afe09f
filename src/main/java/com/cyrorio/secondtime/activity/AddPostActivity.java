/*
 * Collects a service listing (title, description, service time, price, unit, service type with an
 * optional address, a category and up to six photos) and sends it as a protobuf publish request
 * with code 1102. Picked photos are compressed, saved locally and uploaded one at a time. Each
 * returned token goes into tokenList and is mirrored by an ImageModel inserted into dataList,
 * which feeds the grid adapter. tvConfirm checks the fields in a fixed order and shows a toast for
 * the first one that fails. dataSuccess shows a dialog whose confirm callback, actionListener,
 * finishes the activity.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.EditUserInfoImageAdapter;
import com.cyrorio.secondtime.adapter.TagAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.api.UploadImageCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.AbilityModel;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.model.HomeTagModel;
import com.cyrorio.secondtime.model.ImageModel;
import com.cyrorio.secondtime.model.UploadImageBackModel;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.pullweb.GroupWeb;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.EditNumChange;
import com.cyrorio.secondtime.util.GalleryFinalUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.Infoutil;
import com.cyrorio.secondtime.util.LogUtils;
import com.cyrorio.secondtime.util.NewImageUtils;
import com.cyrorio.secondtime.util.SoftKey;
import com.cyrorio.secondtime.view.BaseDialog;
import com.cyrorio.secondtime.view.ImageDialog;
import com.cyrorio.secondtime.view.NoScrollGridView;
import com.cyrorio.secondtime.view.SingleDialog;
import com.cyrorio.secondtime.view.popview.PopImageSelection;
import com.cyrorio.secondtime.view.popview.SelectTagWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_addpost)
public class AddPostActivity extends ModelActivity implements EditUserInfoImageAdapter.EditUserInfoImageListener, BaseDialog.BaseListener, ImageDialog.ImageDialogListener, DataCallback, SingleDialog.SingleActionListener, UploadImageCallback, EditNumChange.EditChatNumCallBack, PopImageSelection.SelectImageSorce,SelectTagWindow.TagSelectListener{
	
	private GoPage page;
	@ViewById EditText etTitle,etServiceContent,etMyAddress,etUnit,etServiceTime,etPrice;
	@ViewById TextView tvType,tvConfirm,tvTip1;
	@ViewById LinearLayout llMyAddress,llType,llGo,llCome,llOnline,llRule,llTitle;
	/**
	 * serviceType picks the request's service type in tvConfirm: 1 is COME_TO_ME and needs an
	 * address, 2 is GO_TO_HIM and 3 is ON_ONLINE. It starts at 1, which matches the address row
	 * being required. abilityId starts at 19 and is replaced by a tag pick or a category result.
	 */
	private int actionPosition,abilityId = 19,serviceType = 1;
	private BaseDialog dialog;
	/**
	 * dataList always ends with an empty ImageModel that is the grid's add cell. Real images are
	 * inserted just before it, so dataList index i and tokenList index i refer to the same photo.
	 */
	private List<ImageModel> dataList;
	@Bean EditUserInfoImageAdapter adapter;
	@ViewById NoScrollGridView gvMain;
	private int width_image,firstPosition,secondPosition,thirdPosition,typeId;
	@ViewById RelativeLayout rlConent;
	private PopImageSelection popImage;
	List<PhotoInfo> photoInfoList;
	private List<String> tokenList;
	private int delete_position;
	/**
	 * Index into targeturlList of the next file to upload. It is reset to 0 each time the album or
	 * camera is opened.
	 */
	private int currentIndex = 0;
	String dateTime,targeturl = null;
	private List<String> targeturlList;
	DisplayImageOptions options;
	private GalleryFinalUtil galleryFinalUtil;
	private int size;
	private SingleDialog singleDialog;
	private Infoutil infoutil;
	private SelectTagWindow tagPop;
	@Bean TagAdapter tagPopAdapter;
	private List<HomeTagModel> taglist;
	private String abilityName;
	private GetWindowSize getWindowSize;
	
	@AfterViews
	void createView(){
		setTitle("发布服务");
		page = new GoPage();
		infoutil = new Infoutil(this);
		getWindowSize = new GetWindowSize(this);
		options = new AllUtil().getOptionNoCircle();
		initGrid();
		dialog = new BaseDialog(this, this, "");
		popImage = new PopImageSelection(this, this);
	}
	
	private void initGrid() {
		// The lists are created only once, so re-running this keeps images already added.
		if(dataList==null){
			tokenList = new ArrayList<String>();
			dataList = new ArrayList<ImageModel>();
			dataList.add(new ImageModel());
		}
		// Splits the width left after eight nSize10 gaps into three columns; for example, a 1080px
		// window with a 10px gap gives (1080 - 80) / 3 = 333px per cell.
		width_image = (getWindowSize.getWindowWidth() - getResources().getDimensionPixelOffset(R.dimen.nSize10)*(3+1+2+2))/3;
		adapter.updata(dataList, width_image , options , this);
		gvMain.setAdapter(adapter);
	}

	@Click void btnInfo(){
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		// Drops the trailing add cell first, so only real images are serialized into the "data"
		// extra returned with result code 200.
		dataList.remove(dataList.size()-1);
		bundle.putString("data",new Gson().toJson(dataList));
		it.putExtras(bundle);
		this.setResult(200, it);
		finish();
	}
	
	@Override
	public void deleteImage(int position) {
		delete_position = position;
		// The dialog shows a 1-based number, so position 0 reads as picture 1.
		dialog.setContentText("亲，确定删除第 " + (position + 1) + " 张图片么？");
		dialog.show();
	}
	
	@ItemClick void gvMain(int position){
		actionPosition = position;
		// With six images the add cell sits at index 6, so tapping it shows the limit toast
		// instead of the picker. Only the last cell opens the picker; taps on image cells do
		// nothing here.
		if(position == 6){
			ShowSuperActivityToast(this, "最多能加6张照片哦，亲~", 0, SuperToast.Background.GRAY);
		}else{
			if(position == dataList.size()-1){
				SoftKey.closeSoft(etServiceContent, this);
				if (popImage.isShowing()) {
					popImage.dismiss();
				}
				popImage.showAtLocation(rlConent, Gravity.BOTTOM, 0 ,0);
			}
		}
	}

	/**
	 * 删除加号以外的图片
	 */
	@Override
	public void onOkClick(int actionTag) {
		// Action tag 2 is ignored. Any other tag removes the same index from both lists, which
		// keeps tokenList and dataList aligned.
		switch (actionTag) {
		case 2:
			break;
		default:
			tokenList.remove(delete_position);
			dataList.remove(delete_position);
			adapter.updata(dataList, width_image, options, this);
			break;
		}
	}

	@Override
	public void onCancelClick(int actionTag) {
		
	}
	
	@Override
	public void chatNum(int Num, int id) {
		
	}

	@Click
	void tvConfirm() {
		// Without a client builder the tap does nothing and no toast is shown.
		if (AppContext.getInstance().getClientBuilder() != null) {
			if (AllUtil.matchEditText(etTitle)) {
				ShowSuperActivityToast(this, "请填写职能，亲~", 0, SuperToast.Background.GRAY);
			}else if(etTitle.getText().toString().length()>7){
				ShowSuperActivityToast(this, "职能为1-7个字符,亲~!", 0, SuperToast.Background.GRAY);
			}else if (AllUtil.matchEditText(etServiceContent)) {
				ShowSuperActivityToast(this, "请简单介绍一下你的职能，亲~", 0, SuperToast.Background.GRAY);
			} else if (AllUtil.matchEditText(etServiceTime)) {
				ShowSuperActivityToast(this, "请输入服务时间，亲~", 0, SuperToast.Background.GRAY);
			} else if(etServiceTime.getText().toString().length()>12){
				ShowSuperActivityToast(this, "服务时间为0-12个字符，亲~", 0, SuperToast.Background.GRAY);
			}else if (AllUtil.matchEditText(etPrice)) {
				ShowSuperActivityToast(this, "请选输入价格，亲~", 0, SuperToast.Background.GRAY);
			} else if (Integer.parseInt(AllUtil.getText(etPrice)) == 0) {
				ShowSuperActivityToast(this, "价格必须大于0，亲~", 0, SuperToast.Background.GRAY);
			} else if(AllUtil.matchEditText(etUnit)) {
				ShowSuperActivityToast(this, "请输入单位，亲~", 0, SuperToast.Background.GRAY);
			} else if (serviceType == 1 && AllUtil.matchEditText(etMyAddress)) {
				ShowSuperActivityToast(this, "请输入您的地址，亲~", 0, SuperToast.Background.GRAY);
			} else if(tokenList==null||tokenList.size()==0){
				ShowSuperActivityToast(this, "至少上传一张图片，亲~", 0, SuperToast.Background.GRAY);
			}else{
				Client.PbReqPostPublish.Builder builder = Client.PbReqPostPublish.newBuilder();
				builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
				builder.setFunctionId(abilityId);
				builder.setContent(AllUtil.getText(etServiceContent));
				builder.setServiceTime(AllUtil.getText(etServiceTime));
				builder.setPrice(Integer.valueOf(AllUtil.getText(etPrice)));
				builder.setUnits(AllUtil.getText(etUnit));
				builder.setTitle(AllUtil.getText(etTitle));
				// The address is sent only for type 1, even if the field holds text from an
				// earlier switch.
				if(serviceType==1){
					builder.setServiceAddress(AllUtil.getText(etMyAddress));
					builder.setServiceType(Client.PbServiceType.COME_TO_ME);
				}
				if(serviceType==2){
					builder.setServiceType(Client.PbServiceType.GO_TO_HIM);
				}
				if(serviceType==3){
					builder.setServiceType(Client.PbServiceType.ON_ONLINE);
				}
				for(int i=0;i<tokenList.size();i++){
					builder.addImageToken(tokenList.get(i));
				}
				// The "publish" tag is what dataSuccess matches to show the success dialog.
				Api.getInstance(getApplicationContext()).getPageData(1102, builder.build().toByteArray(), AddPostActivity.this, "publish", true);
			}
		}
	}

	@OnActivityResult(200)
	void onSelectCategoryBack(int resultCode, Intent data) {
		// The extras are read only when the result code is also 200, and each defaults to 0.
		if (resultCode == 200) {
			firstPosition = data.getIntExtra("f", 0);
			secondPosition = data.getIntExtra("s", 0);
			thirdPosition = data.getIntExtra("t", 0);
			typeId = data.getIntExtra("typeid", 0);
		}
	}
	
	@Override
	public void dataSuccess(byte[] bytes, String method) {
		if(method.equals("publish")){
			// The dialog is built on the first success and reused afterward.
			if(!AllUtil.isObjectNotNull(singleDialog)){
				singleDialog = new SingleDialog(this, "发布成功\n\n您可以在 小窝中的已发服务 中查看服务", "确定");
				singleDialog.setListener(this);
			}
			singleDialog.show();
		}
	}

	@Override
	public void dataFailed(byte[] bytes, String method) {
		// Every failed request shows the same publish-failed toast, whatever its method tag.
		ShowSuperActivityToast(this, "发布服务失败，亲~", 0, SuperToast.Background.GRAY);
	}

	@Override
	public void uploadSuccess(String strdata, String method, int index) {
		if(method.equals("newimage")){
			UploadImageBackModel model = new Gson().fromJson(strdata, UploadImageBackModel.class);
			// Status 1 marks a successful upload; any other status adds nothing to either list.
			if (model.getStatus()==1) {
				tokenList.add(model.getToken());
				ImageModel imageModel = new ImageModel();
				imageModel.setImageToken(model.getToken());
				// index is the value passed when this upload was started, so it names the local
				// file this response belongs to.
				imageModel.setImageUrl(targeturlList.get(index));
				imageModel.setNetUrl(false);
				// Inserting at size-1 keeps the add cell last.
				dataList.add(dataList.size()-1, imageModel);
				adapter.updata(dataList, width_image, options, this);
				gvMain.setAdapter(adapter);
			}else{
				ShowSuperActivityToast(this, "上传图片失败"  , 0, SuperToast.Background.GRAY);
			}
			// Uploads run one at a time. Each success starts the next until currentIndex reaches
			// the list size. currentIndex++ sends the current index and then advances it. A failed
			// upload starts the next one too.
			if(currentIndex!=targeturlList.size()){
				Api.getInstance(getApplicationContext()).uploadImage(targeturlList.get(currentIndex), this, currentIndex++,"newimage", true);
			}
		}
	}
	
	@Override
	public void uploadFailed(String strdata, String method, int index) {
		ShowSuperActivityToast(this, "上传图片失败" , 0, SuperToast.Background.GRAY);
		// A failed upload still moves on to the next file, so one bad image does not stop the
		// rest.
		if(method.equals("newimage") && currentIndex!=targeturlList.size()){
			Api.getInstance(getApplicationContext()).uploadImage(targeturlList.get(currentIndex), this, currentIndex++,"newimage", true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard whenever the screen is paused.
		SoftKey.closeSoft(etPrice, this);
	}
	
	/**
	 * The three type handlers highlight their own option, gray out the other two, and show the
	 * address row only for this come-to-me type.
	 */
	@Click void llCome(){
		serviceType = 1;
		llCome.setBackgroundResource(R.drawable.bg_square_pink);
		llGo.setBackgroundResource(R.drawable.bg_gray);
		llOnline.setBackgroundResource(R.drawable.bg_gray);
		llMyAddress.setVisibility(View.VISIBLE);
	}
	
	@Click void llGo(){
		serviceType = 2;
		llGo.setBackgroundResource(R.drawable.bg_square_pink);
		llCome.setBackgroundResource(R.drawable.bg_gray);
		llOnline.setBackgroundResource(R.drawable.bg_gray);
		llMyAddress.setVisibility(View.GONE);
	}
	
	@Click void llOnline(){
		serviceType = 3;
		llGo.setBackgroundResource(R.drawable.bg_gray);
		llCome.setBackgroundResource(R.drawable.bg_gray);
		llOnline.setBackgroundResource(R.drawable.bg_square_pink);
		llMyAddress.setVisibility(View.GONE);
	}
	
	/**
	 * 服务规范
	 */
	@Click void llRule(){
		Bundle bundle = new Bundle();
		bundle.putString("url", "http://www.app-host.example/index.php?s=/Home/Index/getTxtWeb/type/6");
		bundle.putString("title", "发布规范");
		Intent intent = new Intent(this,GroupWeb.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Click void llType(){
		// The tag list is built on the first tap from the cached ability JSON. If that cache is
		// empty the list stays empty, no popup is shown, and later taps do not parse the cache
		// again.
		if(taglist==null){
			taglist = new ArrayList<>();
			if(AllUtil.matchString(infoutil.getAbility())){
				List<AbilityModel> temp = new Gson().fromJson(infoutil.getAbility(), new TypeToken<List<AbilityModel>>() {}.getType());
				for(int i=0;i<temp.size();i++){
					HomeTagModel model = new HomeTagModel();
					model.setId(temp.get(i).getId());
					model.setSelected(false);
					model.setName(temp.get(i).getName());
					taglist.add(model);
				}
			}
		}
		if(taglist.size()>0){
			// The popup is created once and reused, so it keeps the same list and adapter.
			if(tagPop==null){
				tagPop = new SelectTagWindow(this,this,taglist,tagPopAdapter,1);
			}
			tagPop.showAtLocation(rlConent, Gravity.BOTTOM, 0, 0);
		}
	}
	
	/**
	 * 选择 分类 返回
	 */
	@OnActivityResult(100)
	void selectAbilityBack(int resultCode, Intent intent) {
		// A result with code 100 sets the category the same way selectedTag does; a missing "aID"
		// gives 0.
		if (resultCode == 100) {
			abilityId = intent.getIntExtra("aID", 0);
			abilityName = intent.getStringExtra("name");
			tvType.setText(abilityName);
			tvType.setTextColor(getResources().getColor(R.color.txt_black));
		}
	}
	
	@Override
	public void actionListener(String method) {
		finish();
	}
	
	@Override
	public void selectedTag(int position, HomeTagModel homeTagModel) {
		// The chosen tag's id becomes the functionId sent on publish.
		abilityId = homeTagModel.getId();
		abilityName = homeTagModel.getName();
		tvType.setText(abilityName);
		tvType.setTextColor(getResources().getColor(R.color.txt_black));
	}

	GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		
		@Override
		public void onHanlderSuccess(int reqeustCode,
				List<PhotoInfo> resultList) {
			photoInfoList = resultList;
			// A new list is built per pick. Files that no longer exist are skipped, so
			// targeturlList can be shorter than resultList.
			targeturlList = new ArrayList<String>();
			for (int i = 0; i < photoInfoList.size(); i++) {
				Date date = new Date(System.currentTimeMillis());
				// The current time in milliseconds becomes the saved file's name.
				dateTime = (String.valueOf(date.getTime()));
				LogUtils.v(TAG, photoInfoList.get(i).getPhotoPath());
				File file = new File(photoInfoList.get(i).getPhotoPath());
				if (file.exists()) {
					Bitmap bitmap = NewImageUtils.compressImageFromFile(photoInfoList.get(i).getPhotoPath());
					targeturl = NewImageUtils.saveToSdCard(AddPostActivity.this, bitmap, dateTime);
					targeturlList.add(targeturl);
					// 保存后回收，避免占用内存
					if(!bitmap.isRecycled()){
						bitmap.recycle();						
					}
				} 
			}
			if(targeturlList.size()>0){
				// Only the first upload starts here, at index 0; uploadSuccess and uploadFailed
				// start the rest, one after another.
				Api.getInstance(getApplicationContext()).uploadImage(targeturlList.get(currentIndex), AddPostActivity.this, currentIndex++,"newimage", true);
			}
		}
		
		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			ShowToast(errorMsg);
		}
	};
	/**
	 * Upper limit on photos per post, shared by album and camera picks.
	 */
	private final int maxSize = 6;
	@Override
	public void selectFromAlbum() {
		currentIndex = 0;
		// Only the free slots can be picked; with two tokens already held, size is 6 - 2 = 4.
		size = maxSize - tokenList.size();
		galleryFinalUtil = new GalleryFinalUtil(getApplicationContext(), mOnHanlderResultCallback, size);
		galleryFinalUtil.openGalleryMuti();
	}

	@Override
	public void selectFromCammera() {
		// The camera path uses the same reset and slot count as the album path.
		currentIndex = 0;
		size = maxSize - tokenList.size();
		galleryFinalUtil = new GalleryFinalUtil(getApplicationContext(), mOnHanlderResultCallback, size);
		galleryFinalUtil.openCamera();
	}
}
