/*
 * Fills one topic row from a TopicModel: the avatar, nickname, elapsed time, like, share and
 * comment counts, and the text. It then sizes the three counter icons and lays out up to three
 * images, with their size worked out from the window width. bind stores the listener, position,
 * both image options and the window width in fields, and setImage reads them, so setImage depends
 * on bind having run. A delete-icon click sends the stored topic id and position to the listener.
 * blur separately returns a downscaled, blurred copy of a bitmap.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.MyYueAdapter;
import com.cyrorio.secondtime.model.ImageModel;
import com.cyrorio.secondtime.model.TopicModel;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.FastBlur;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.TimeUtil;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_topic)
public class MyTopicItem extends RelativeLayout {
    @ViewById
    ImageView logo, ivBg, ivDelete, image1, image2, image3;
    @ViewById
    TextView tvNick, tvLike, tvTime, tvComment, tvContent, tvShare;
    TopicModel model;
    @ViewById
    LinearLayout llImage, middle;
    /**
     * windowWidth is refreshed on every bind; width holds the thumbnail side that setImage
     * computed last.
     */
    int windowWidth, width;
    private DisplayImageOptions options2;
    Context context;

    public MyTopicItem(Context context) {
        super(context);
        this.context = context;
    }

    private MyYueAdapter.MyYueListListener listener;

    private int position;

    /**
     * Uses the topic id and position from the latest bind. The bind overload without a listener
     * stores null and hides this icon.
     */
    @Click
    void ivDelete() {
        listener.deleteMyYue(model.getId(), position);
    }

    /**
     * Read-only variant: hides the delete icon and binds with a null listener. The other bind
     * never makes the icon visible again.
     */
    public void bind(TopicModel model, int position, DisplayImageOptions options, DisplayImageOptions options2, GetWindowSize getWindowSize) {
        ivDelete.setVisibility(View.GONE);
        bind(model, position, null, options, options2, getWindowSize);
    }

    /**
     * Every field is set before any view work because setImage reads options and windowWidth from
     * fields, not from parameters.
     */
    public void bind(TopicModel model, int position, MyYueAdapter.MyYueListListener listener, DisplayImageOptions options, DisplayImageOptions options2, GetWindowSize getWindowSize) {
        this.listener = listener;
        this.position = position;
        this.options = options;
        this.options2 = options2;
        this.model = model;
        this.windowWidth = getWindowSize.getWindowWidth();

        // The avatar uses options2, while the post images in setImage use options.
        AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getAvatar()), logo, options2);
        tvNick.setText(AllUtil.getSelfValue(model.getNickname()));
        tvTime.setText(AllUtil.getSelfValue(TimeUtil.getTimeElapse(model.getCreateTime(), "yyyy-MM-dd HH:mm")));
        tvLike.setText(model.getPraiseCount() + "");
        tvShare.setText(model.getShareCount() + "");
        tvComment.setText(model.getCommentCount() + "");

        tvContent.setText(AllUtil.getSelfValue(model.getContent()));


        setImageSize();
        setImage();
    }

    private DisplayImageOptions options;

    private void setImage() {
        List<ImageModel> list = model.getImageUrl();
        // An empty list takes the else branch, which hides the image strip and background and
        // centers the text on white.
        if (list.size() > 0) {
            ivBg.setVisibility(View.VISIBLE);
            llImage.setVisibility(View.VISIBLE);
            middle.setBackgroundColor(getResources().getColor(R.color.gray_background));
            middle.setGravity(Gravity.NO_GRAVITY);
            if (list.size() == 1) {
                // One image: 60% of the width left after six nSize10 gaps, with a height of 0.8 of
                // that. For example, with windowWidth 1080 and nSize10 of 20 px, width = (1080 -
                // 120) * 0.6 = 576 and height = 460.
                width = (int) ((windowWidth - context.getResources().getDimensionPixelOffset(R.dimen.nSize10) * 6) * 0.6);
                // This LayoutParams object belongs to image1. In the other branches the same
                // object is also set on image2 and image3, so all shown thumbnails share one size
                // and right margin.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image1.getLayoutParams();
                params.height = (int) (width * 0.8);
                params.width = width;
                params.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.nSize10), 0);
                AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(list.get(0).getImageUrl()), image1, options);
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.GONE);
                image3.setVisibility(View.GONE);
                image1.setLayoutParams(params);
            } else if (list.size() == 2) {
                // Two images: half the width left after nine gaps, with a height of 0.9 of that.
                // With the same numbers, (1080 - 180) / 2 = 450 wide and 405 high.
                width = (windowWidth - context.getResources().getDimensionPixelOffset(R.dimen.nSize10) * 9) / 2;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image1.getLayoutParams();
                params.height = (int) (width * 0.9);
                params.width = width;
                params.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.nSize10), 0);
                AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(list.get(0).getImageUrl()), image1, options);
                AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(list.get(1).getImageUrl()), image2, options);
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.GONE);
                image1.setLayoutParams(params);
                image2.setLayoutParams(params);
            } else if (list.size() >= 3) {
                width = (windowWidth - context.getResources().getDimensionPixelOffset(R.dimen.nSize10) * 10) / 3;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image1.getLayoutParams();
                params.height = width;
                params.width = width;
                params.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.nSize10), 0);
                AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(list.get(0).getImageUrl()), image1, options);
                AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(list.get(1).getImageUrl()), image2, options);
                AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(list.get(2).getImageUrl()), image3, options);
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                image1.setLayoutParams(params);
                image2.setLayoutParams(params);
                image3.setLayoutParams(params);
            }
        } else {
            llImage.setVisibility(View.GONE);
            ivBg.setVisibility(View.GONE);
            middle.setGravity(Gravity.CENTER);
            middle.setBackgroundColor(getResources().getColor(R.color.white));
            tvContent.setVisibility(View.VISIBLE);

        }
    }

    /**
     * setCompoundDrawables uses the bounds exactly as set, so each icon is fixed at 50 by 50
     * pixels whatever the screen density.
     */
    public void setImageSize() {
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_share);
        drawable.setBounds(0, 0, 50, 50);
        tvShare.setCompoundDrawables(drawable, null, null, null);

        drawable = getResources().getDrawable(R.mipmap.icon_oked);
        drawable.setBounds(0, 0, 50, 50);
        tvLike.setCompoundDrawables(drawable, null, null, null);

        drawable = getResources().getDrawable(R.mipmap.icon_reply);
        drawable.setBounds(0, 0, 50, 50);
        tvComment.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 模糊图片
     */
    public Bitmap blur(Bitmap bkg) {
        Bitmap mBitmap=bkg;
        long startMs = System.currentTimeMillis();
        ImageView image2 = this.image2;
        float scaleFactor = 8;
        float radius = 10;
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        // The overlay is one eighth of the source on each side, so 800 x 600 becomes 100 x 75. A
        // side under 8 px truncates to 0, which Bitmap.createBitmap rejects with
        // IllegalArgumentException.
        Bitmap overlay = Bitmap.createBitmap((int) (w / scaleFactor), (int) (h / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Scaling the canvas by 1/8 lets the full source, drawn at the origin, fill the small
        // overlay exactly. The filter flag smooths this downscale.
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        // The blur runs on the reduced bitmap, and the result stays at that reduced size, so a
        // caller must stretch it for display.
        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        return overlay;
    }

}
