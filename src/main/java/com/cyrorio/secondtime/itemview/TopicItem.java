/*
 * Renders one topic post in a list: avatar, nickname, elapsed time, like/share/comment counts with
 * icons, text content and up to three attached pictures. bind stores the model, position, listener
 * and image options, derives the icon size from the window width and fills the texts. It then
 * calls setIconSizeAll and setImage, which both read state that bind has just set. Tapping the
 * avatar opens login or the author's friend zone, and tapping a counter passes position and topic
 * id to the listener, so bind must run before any click. blur is a standalone helper that shrinks
 * a bitmap and blurs it with FastBlur.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.TopicAdapter;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.ImageModel;
import com.cyrorio.secondtime.model.TopicModel;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.FastBlur;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.TimeUtil;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_topic)
public class TopicItem extends RelativeLayout {
    @ViewById
    ImageView logo;
    @ViewById
    ImageView ivBg;
    @ViewById
    TextView tvNick, tvTime, tvLike, tvShare, tvComment, tvContent;
    @ViewById
    LinearLayout middle, llImage;
    @ViewById
    ImageView image1, image2, image3, ivDelete;
    /**
     * Adapter position of the bound item, handed back unchanged to the listener on like, share and
     * comment clicks.
     */
    private int position;

    int width;
    int windowWidth;
    /**
     * Edge length in pixels of the square counter icons; it stays 50 until bind recomputes it from
     * the window width.
     */
    public int WITH = 50;
    public int HEIGHT = 50;
    Context context;
    GoPage page;

    public TopicItem(Context context) {
        super(context);
        this.context = context;
        page = new GoPage();
    }

    TopicModel model;
    private DisplayImageOptions options;
    private DisplayImageOptions options2;
    private TopicAdapter.TopicListener listener;

    public void bind(TopicModel model, int position,
                     TopicAdapter.TopicListener listener, DisplayImageOptions options, DisplayImageOptions options2, GetWindowSize getWindowSize) {
        this.listener = listener;
        this.position = position;
        this.options = options;
        this.options2 = options2;
        this.model = model;
        windowWidth = getWindowSize.getWindowWidth();
        // Icon size follows the screen: a 720 px window gives 720 / 18 = 40 px, and HEIGHT copies
        // it so icons stay square. It must be set before setIconSizeAll runs below.
        WITH = windowWidth / 18;
        HEIGHT = WITH;
        AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getAvatar()), logo, options2);
        tvNick.setText(AllUtil.getSelfValue(model.getNickname()));
        tvTime.setText(AllUtil.getSelfValue(TimeUtil.getTimeElapse(model.getCreateTime(), "yyyy-MM-dd HH:mm")));
        // Counts are concatenated with an empty string to turn the numbers into text; passing an
        // int to setText directly would be read as a string resource id.
        tvLike.setText("" + model.getPraiseCount());
        tvShare.setText("" + model.getShareCount());
        tvComment.setText("" + model.getCommentCount());
        setIconSizeAll();
        tvContent.setText(AllUtil.getSelfValue(model.getContent()));
        ivDelete.setVisibility(GONE);
        setImage();
    }


    /**
     * Chooses one of four layouts by picture count and sizes image1..image3 from windowWidth and
     * the nSize10 dimension. Each non-empty branch sets all three picture visibilities and the
     * empty branch hides their container, so the result doesn't depend on an earlier bind.
     */
    private void setImage() {
        List<ImageModel> list = model.getImageUrl();
        if (list.size() > 0) {
            ivBg.setVisibility(VISIBLE);
            llImage.setVisibility(VISIBLE);
            middle.setBackgroundColor(getResources().getColor(R.color.gray_background));
            middle.setGravity(Gravity.NO_GRAVITY);
            if (list.size() == 1) {
                // One picture takes 60% of the width left after six nSize10 gaps, at 0.8 of that
                // for height. With a 1080 px window and nSize10 of 20 px that is (1080 - 120) *
                // 0.6 = 576 wide and 460 high.
                width = (int) ((windowWidth - context.getResources().getDimensionPixelOffset(R.dimen.nSize10) * 6) * 0.6);
                // params is image1's own LayoutParams object, so the branches reuse that one
                // instance for image2 and image3 too, each with the same right margin.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image1.getLayoutParams();
                params.height = (int) ((double) (width) * 0.8);
                params.width = width;
                params.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.nSize10), 0);
                AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(list.get(0).getImageUrl()), image1, options);
                image1.setVisibility(VISIBLE);
                image2.setVisibility(GONE);
                image3.setVisibility(GONE);
                image1.setLayoutParams(params);
            } else if (list.size() == 2) {
                // Two pictures split the width left after nine gaps: (1080 - 180) / 2 = 450 wide,
                // and 405 high at 0.9.
                width = (windowWidth - context.getResources().getDimensionPixelOffset(R.dimen.nSize10) * 9) / 2;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image1.getLayoutParams();
                params.height = (int) ((double) (width) * 0.9);
                params.width = width;
                params.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.nSize10), 0);
                AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(list.get(0).getImageUrl()), image1, options);
                AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(list.get(1).getImageUrl()), image2, options);
                image1.setVisibility(VISIBLE);
                image2.setVisibility(VISIBLE);
                image3.setVisibility(GONE);
                image1.setLayoutParams(params);
                image2.setLayoutParams(params);
            } else if (list.size() >= 3) {
                // Three or more pictures show only the first three, each square at (1080 - 200) /
                // 3 = 293 px with integer division.
                width = (windowWidth - context.getResources().getDimensionPixelOffset(R.dimen.nSize10) * 10) / 3;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image1.getLayoutParams();
                params.height = width;
                params.width = width;
                params.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.nSize10), 0);
                AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(list.get(0).getImageUrl()), image1, options);
                AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(list.get(1).getImageUrl()), image2, options);
                AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(list.get(2).getImageUrl()), image3, options);
                image1.setVisibility(VISIBLE);
                image2.setVisibility(VISIBLE);
                image3.setVisibility(VISIBLE);
                image1.setLayoutParams(params);
                image2.setLayoutParams(params);
                image3.setLayoutParams(params);
            }
        } else {
            // With no pictures the image row and its backdrop are hidden and the text block is
            // centered. Resource id 0 removes the gray background set by the other branch.
            llImage.setVisibility(GONE);
            ivBg.setVisibility(GONE);
            middle.setGravity(Gravity.CENTER);
            middle.setBackgroundResource(0);
            tvContent.setVisibility(VISIBLE);
        }
    }

    /**
     * An empty account string means nobody is signed in, so the login screen is started; otherwise
     * the author's friend zone opens for the model's uid.
     */
    @Click
    void logo() {
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            context.startActivity(page.goLogin(context));
        } else {
            page.goFriendZoneActivity(context, model.getUid());
        }
    }

    @Click
    void tvLike() {
        // listener and model come from bind, so the counter clicks assume bind has already run.
        listener.like(position, model.getId());
    }

    @Click
    void tvShare() {
        listener.share(position, model.getId());
    }


    @Click
    void tvComment() {
        listener.comment(position, model.getId());
    }

    /**
     * 设置小图标的大小
     */
    public void setIconSizeAll() {
        // Each counter gets its icon on the left in a WITH x HEIGHT box, so icons track the size
        // bind computed.
        setIconSize(tvShare, R.mipmap.icon_share, 0, 0, WITH, HEIGHT);
        setIconSize(tvLike, R.mipmap.icon_oked, 0, 0, WITH, HEIGHT);
        setIconSize(tvComment, R.mipmap.icon_reply, 0, 0, WITH, HEIGHT);
    }

    /**
     * 设置图标大小
     */
    public void setIconSize(TextView textView, int resId, int left, int top, int right, int bottom) {
        Drawable drawableFirst = getResources().getDrawable(resId);
        // setCompoundDrawables uses these explicit bounds rather than the drawable's intrinsic
        // size. With left and top at 0, right and bottom give the pixel size.
        drawableFirst.setBounds(left, top, right, bottom);
        textView.setCompoundDrawables(drawableFirst, null, null, null);
    }

    /**
     * Draws the bitmap shrunk by scaleFactor onto a new ARGB_8888 bitmap, then blurs that small
     * copy with FastBlur at radius 10. An 800 x 600 input yields a 100 x 75 result. Sides under 8
     * px give a zero dimension, which Bitmap.createBitmap rejects.
     */
    public Bitmap blur(Bitmap bitmap) {
        Bitmap mBitmap = bitmap;
        long startMs = System.currentTimeMillis();

        //设置模糊效果，将原图缩小8倍后进行模糊
        float scaleFactor = 8, radius = 10;
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        Bitmap overlay = Bitmap.createBitmap((int) (width / scaleFactor), (int) (height / scaleFactor), Bitmap.Config.ARGB_8888);
        //渲染的画笔
        Canvas canvas = new Canvas(overlay);
        // Scaling the canvas makes drawBitmap at (0,0) fit the whole source into the reduced
        // overlay, and FILTER_BITMAP_FLAG smooths the downscale.
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        return FastBlur.doBlur(overlay, (int) radius, true);
    }
}
