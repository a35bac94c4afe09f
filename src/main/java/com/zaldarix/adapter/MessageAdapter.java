/*
 * Feeds a ListView of chat entries from a caller's list, turning each IMMessage into a row view
 * chosen by its message kind and by whether it came from the other side (isCom). getItemViewType
 * maps kind and side to a row-type id, and getView dispatches on that id to a builder. Each
 * builder inflates a left or right layout, caches its child views in a holder stored as the view's
 * tag, and refills them when the view is reused. Sent rows show upload state from getStatus, and
 * voice rows size their bubble from the clip length and may start a download.
 */
package com.zaldarix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarix.adapter.listener.MessageAdapterItemClickListener;
import com.zaldarix.adapter.listener.MessageImageListener;
import com.zaldarix.adapter.listener.MessageImageLongListener;
import com.zaldarix.adapter.listener.MessageImageResendListener;
import com.zaldarix.adapter.listener.MessageTextLongListener;
import com.zaldarix.adapter.listener.MessageTextRecendListener;
import com.zaldarix.adapter.listener.MessageVoiceRecendListener;
import com.zaldarix.adapter.listener.VoicePlayListener;
import com.zaldarix.adapter.viewholder.DateHolder;
import com.zaldarix.adapter.viewholder.ImageHolder;
import com.zaldarix.adapter.viewholder.TextHolder;
import com.zaldarix.adapter.viewholder.VoiceHolder;
import com.zaldarix.emojicon.emoji.Objects;
import com.zaldarix.internet.DownLoadAPI;
import com.zaldarix.model.FilePath;
import com.zaldarix.model.IMMessage;
import com.zaldarix.model.Upload;
import com.cyvelix.utils.ResourceIDFinder;
import com.cyvelix.utils.Utils;
import com.cyvelix.view.CircleImageView;
import com.cyvelix.view.EmojiconTextView;
import com.cyvelix.view.MaskImage;
import com.support.imageloader.core.KF5ImageLoader;

import java.io.File;
import java.util.List;

/**
 * 聊天界面列表的Adapter
 *
 */
public class MessageAdapter extends BaseAdapter {
    public static final String TAG = "KF5";
    /**
     * Held by reference, not copied, so changes to the caller's list appear after
     * notifyDataSetChanged; entries that are not IMMessage get view type -1.
     */
    private List<Object> coll;
    private Context context;
    private ListView listView;
    /**
     * Obtained once from VoicePlayListener.getInstance() and handed to every voice row's click
     * listener, so all voice rows share the same instance.
     */
    private VoicePlayListener voicePlayListener;

    /**
     * Row-type ids returned by getItemViewType; ListView recycles views per id, and every id must
     * stay below the count of 14 reported by getViewTypeCount.
     */
    private static final int MESSAGE_TYPE_RECV_TXT = 0; // 文字
    private static final int MESSAGE_TYPE_SENT_TXT = 1; // 文字
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2; // 顾客发
    private static final int MESSAGE_TYPE_RECV_IMAGE = 3; // 客服发
    private static final int MESSAGE_TYPE_SENT_LOCATION = 4; // 地图
    private static final int MESSAGE_TYPE_RECV_LOCATION = 5;
    private static final int MESSAGE_TYPE_SENT_VOICE = 6; // 发语音
    private static final int MESSAGE_TYPE_RECV_VOICE = 7;// 收语音
    private static final int MESSAGE_TYPE_SENT_FILE = 8; // 发文件
    private static final int MESSAGE_TYPE_RECV_FILE = 9;// 收文件
    private static final int MESSAGE_TYPE_SENT_GIF = 10; // 顾客发
    private static final int MESSAGE_TYPE_RECV_GIF = 11; // 客服发
    private static final int MESSAGE_TYPE_DATE = 12; // 时间
    private static final int MESSAGE_TYPE_SYSTEME = 13; // 系统消息


    private static final int HANDLE_IMAGE_UPLOAD_SUCCESS = 100;
    private static final int HANDLE_IMAGE_UPLOADING = 200;
    private static final int HANDLE_IMAGE_UPLOAD_FAILED = 300;

    /**
     * ResourceIDFinder is initialised here because every builder resolves its layouts, view ids
     * and drawables by name through it.
     */
    public MessageAdapter(Context context, List<Object> coll) {
        this.coll = coll;
        this.context = context;
        voicePlayListener = VoicePlayListener.getInstance();
        ResourceIDFinder.init(context);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public int getCount() {
        return coll.size();
    }

    public Object getItem(int position) {
        return coll.get(position);
    }

    /**
     * The id is just the position, so it does not follow an entry when items are inserted or
     * removed.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Returns a row-type id from the message kind and isCom, so ListView only hands a builder a
     * recycled view inflated for the same side; for example an IMAGE with isCom true gives 3 and
     * with isCom false gives 2, while SYSTEM and DATE ignore the side.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = coll.get(position);
        if (object instanceof IMMessage) {
            IMMessage entity = (IMMessage) object;
            boolean isCom = entity.isCom();
            switch (entity.getMessageType()) {
                case TEXT:
                    if (isCom) {
                        return MESSAGE_TYPE_RECV_TXT;
                    } else {
                        return MESSAGE_TYPE_SENT_TXT;
                    }
                case IMAGE:
                    if (isCom) {
                        return MESSAGE_TYPE_RECV_IMAGE;
                    } else {
                        return MESSAGE_TYPE_SENT_IMAGE;
                    }
                case VOICE:
                    if (isCom) {
                        return MESSAGE_TYPE_RECV_VOICE;
                    } else {
                        return MESSAGE_TYPE_SENT_VOICE;
                    }
                case SYSTEM:
                    return MESSAGE_TYPE_SYSTEME;
                case DATE:
                    return MESSAGE_TYPE_DATE;

                default:
                    // -1 is the platform's ignore value, so such rows are not recycled; getView
                    // then falls back to the text builder.
                    return -1;
            }
        }
        return -1;
    }

    /**
     * Must be greater than the largest id, 13, since ListView keeps one recycle pool per type
     * below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 14;
    }

    /**
     * The type is computed first and decides which builder runs; each builder receives convertView
     * only from a row of the same type, which keeps its holder cast valid.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        Object object = getItem(position);

        View view = null;
        switch (type) {
            case MESSAGE_TYPE_RECV_TXT:
            case MESSAGE_TYPE_SENT_TXT:
                view = getMessageViewWithText(context, position, convertView, parent, object);
                break;
            case MESSAGE_TYPE_SENT_IMAGE:
            case MESSAGE_TYPE_RECV_IMAGE:
                view = getMessageViewWithImage(context, position, convertView, parent, object);
                break;
            case MESSAGE_TYPE_SENT_VOICE:
            case MESSAGE_TYPE_RECV_VOICE:
                view = getMessageViewWithVoice(context, position, convertView, parent, object, voicePlayListener);
                break;
            case MESSAGE_TYPE_SENT_FILE:
            case MESSAGE_TYPE_RECV_FILE:
                view = getMessageViewWithFile(context, position, convertView, parent, object);
                break;
            case MESSAGE_TYPE_SENT_GIF:
            case MESSAGE_TYPE_RECV_GIF:
                view = getmessageViewWithGif(context, position, convertView, parent, object);
                break;
            case MESSAGE_TYPE_DATE:
                view = getMessageViewWithDate(context, position, convertView, parent, object);
                break;
            case MESSAGE_TYPE_SYSTEME:
                view = getMessageViewWithSystem(context, position, convertView, parent, object);
                break;
            // Covers -1; the text builder returns convertView untouched when the entry is not an
            // IMMessage.
            default:
                view = getMessageViewWithText(context, position, convertView, parent, object);
                break;
        }
        return view;
    }

    @SuppressLint("InflateParams")
    public static View getMessageViewWithFile(Context context, int position, View convertView, ViewGroup parent, Object entity) {
        return convertView;
    }

    @SuppressLint("InflateParams")
    public View getmessageViewWithGif(Context context, int position, View convertView, ViewGroup parent, Object entity) {
        return convertView;
    }

    /**
     * Builds an image row: the bubble is sized from the image file's pixel bounds, the picture
     * comes from a local file or the URL, and sent rows also show upload state.
     */
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    public View getMessageViewWithImage(Context context, int position, View convertView, ViewGroup parent, Object entity) {
        if (entity instanceof IMMessage) {
            IMMessage imMessage = (IMMessage) entity;
            ImageHolder imageHolder = null;
            boolean isComMsg = imMessage.isCom();
            // A new row picks the left layout for received and right for sent messages, and stores
            // a holder as its tag so reuse avoids repeated lookups.
            if (convertView == null) {
                imageHolder = new ImageHolder();
                if (isComMsg) {
                    convertView = LayoutInflater.from(context).inflate(ResourceIDFinder.getResLayoutID("message_item_with_image_left"), null, false);
                } else {
                    convertView = LayoutInflater.from(context).inflate(ResourceIDFinder.getResLayoutID("message_item_with_image_right"), null, false);
                }

                imageHolder.imageView = (CircleImageView) convertView.findViewById(ResourceIDFinder.getResIdID("message_item_with_image_head_img"));
                imageHolder.maskImage = (MaskImage) convertView.findViewById(ResourceIDFinder.getResIdID("message_item_with_image_content_img"));
                // Progress and failure widgets are looked up only for sent rows; for received rows
                // these holder fields stay null and are never touched below.
                if (!isComMsg) {
                    imageHolder.progressBar = (ProgressBar) convertView.findViewById(ResourceIDFinder.getResIdID("progressbar"));
                    imageHolder.relativeLayout = (RelativeLayout) convertView.findViewById(ResourceIDFinder.getResIdID("progress_layout"));
                }
                convertView.setTag(imageHolder);
            } else {
                imageHolder = (ImageHolder) convertView.getTag();
                // On reuse the sent-only widgets are looked up again from the recycled view before
                // the status code uses them.
                if (!isComMsg) {
                    imageHolder.progressBar = (ProgressBar) convertView.findViewById(ResourceIDFinder.getResIdID("progressbar"));
                    imageHolder.relativeLayout = (RelativeLayout) convertView.findViewById(ResourceIDFinder.getResIdID("progress_layout"));
                }
            }
            if (null != entity) {
                Upload imageItem = imMessage.getUpload();
                // inJustDecodeBounds reads only the dimensions without allocating pixels; if the
                // path cannot be decoded, outWidth and outHeight are -1 and that value is written
                // into the layout params.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imageItem.getUrl(), options);
                ViewGroup.LayoutParams paramsImg = imageHolder.maskImage
                        .getLayoutParams();
                paramsImg.width = options.outWidth;
                paramsImg.height = options.outHeight;
                imageHolder.maskImage.setLayoutParams(paramsImg);
                // Click and long-click listeners carry the row position, so they are replaced on
                // every bind to match the entry now shown.
                imageHolder.maskImage.setOnClickListener(new MessageImageListener(position));
                imageHolder.maskImage.setOnLongClickListener(new MessageImageLongListener(position));
                // The tag records which source this view shows: a non-empty local path whose file
                // exists wins, otherwise the URL; for example a local path to a deleted file
                // yields the URL as tag.
                String imageTag = "";
                if(!TextUtils.isEmpty(imageItem.getLocalPath())) {
                    imageTag = imageItem.getLocalPath();
                    File file = new File(imageTag);
                    if(file.exists()) {
                        imageTag = imageItem.getLocalPath();
                    } else {
                        imageTag = imageItem.getUrl();
                    }
                } else {
                    imageTag = imageItem.getUrl();
                }
                imageHolder.maskImage.setTag(imageTag);
                if(!TextUtils.isEmpty(imageItem.getLocalPath())) {
                    File file = new File(imageItem.getLocalPath());
                    if(file.exists()) {
                        if(TextUtils.equals(imageItem.getLocalPath(), (String)imageHolder.maskImage.getTag())) {
                            KF5ImageLoader.getInstance().displayImage("file://" + imageItem.getLocalPath(), imageHolder.maskImage);
                        }
                    } else {
                        if(TextUtils.equals(imageItem.getUrl(), (String)imageHolder.maskImage.getTag())) {
                            KF5ImageLoader.getInstance().displayImage(imageItem.getUrl(), imageHolder.maskImage);
                        }
                    }
                } else {
                    if(TextUtils.equals(imageItem.getUrl(), (String)imageHolder.maskImage.getTag())) {
                        KF5ImageLoader.getInstance().displayImage(imageItem.getUrl(), imageHolder.maskImage);
                    }
                }
                if (isComMsg) {
                    KF5ImageLoader.getInstance().displayImage("drawable://" + ResourceIDFinder.getResDrawableID("agent"), imageHolder.imageView);
                } else {
                    KF5ImageLoader.getInstance().displayImage("drawable://" + ResourceIDFinder.getResDrawableID("end_user"), imageHolder.imageView);
                }

                // Status 1 shows the spinner, 0 hides it, and -1 hides it and shows the failure
                // background whose click resends; both 1 and 0 clear the background with 0
                // (transparent) and drop the click listener. Any other status leaves whatever
                // state the recycled view had.
                if (!isComMsg) {
                    if (imMessage.getStatus() == 1) {
                        imageHolder.progressBar.setVisibility(View.VISIBLE);
                        imageHolder.relativeLayout.setBackgroundColor(0);
                        imageHolder.relativeLayout.setOnClickListener(null);
                    } else if (imMessage.getStatus() == 0) {
                        imageHolder.progressBar.setVisibility(View.GONE);
                        imageHolder.relativeLayout.setBackgroundColor(0);
                        imageHolder.relativeLayout.setOnClickListener(null);
                    } else if (imMessage.getStatus() == -1) {
                        imageHolder.progressBar.setVisibility(View.GONE);
                        imageHolder.relativeLayout.setBackgroundDrawable(context.getResources().getDrawable(ResourceIDFinder.getResDrawableID("message_send_failed_img_drawable")));
                        imageHolder.relativeLayout.setOnClickListener(new MessageImageResendListener(position));
                    }
                }
            }

        }
        return convertView;
    }

    @SuppressLint("InflateParams")
    public View getMessageViewWithMap(Context context, int position, View convertView, ViewGroup parent, Objects entity) {
        return convertView;
    }

    @SuppressLint("InflateParams")
    public View getMessageViewWithText(Context context, int position, View convertView, ViewGroup parent, Object entity) {
        if (entity instanceof IMMessage) {
            final IMMessage imMessage = (IMMessage) entity;
            TextHolder textHolder = null;
            boolean isComMsg = imMessage.isCom();
            if (convertView == null) {
                textHolder = new TextHolder();
                if (isComMsg) {
                    convertView = LayoutInflater.from(context).inflate(ResourceIDFinder.getResLayoutID("message_item_with_text_left"), null, false);
                } else {
                    convertView = LayoutInflater.from(context).inflate(ResourceIDFinder.getResLayoutID("message_item_with_text_right"), null, false);
                }
                textHolder.headImg = (CircleImageView) convertView.findViewById(ResourceIDFinder.getResIdID("message_item_with_text_head_img"));
                textHolder.contentText = (EmojiconTextView) convertView.findViewById(ResourceIDFinder.getResIdID("message_item_with_text"));
                if (!isComMsg) {
                    textHolder.progressBar = (ProgressBar) convertView.findViewById(ResourceIDFinder.getResIdID("progressbar"));
                    textHolder.failLayout = (RelativeLayout) convertView.findViewById(ResourceIDFinder.getResIdID("progress_layout"));
                }
                convertView.setTag(textHolder);
            } else {
                textHolder = (TextHolder) convertView.getTag();
                if (!isComMsg) {
                    textHolder.progressBar = (ProgressBar) convertView.findViewById(ResourceIDFinder.getResIdID("progressbar"));
                    textHolder.failLayout = (RelativeLayout) convertView.findViewById(ResourceIDFinder.getResIdID("progress_layout"));
                }
            }
            if (isComMsg) {
                KF5ImageLoader.getInstance().displayImage("drawable://" + ResourceIDFinder.getResDrawableID("agent"), textHolder.headImg);
            } else {
                KF5ImageLoader.getInstance().displayImage("drawable://" + ResourceIDFinder.getResDrawableID("end_user"), textHolder.headImg);
            }
            // The text is set on every bind so a recycled view never shows the previous entry's
            // message.
            textHolder.contentText.setText(imMessage.getMessage());
            textHolder.contentText.setOnLongClickListener(new MessageTextLongListener(position));
            // progressBar is only filled for sent rows, so this check skips the status block for
            // received ones.
            if (textHolder.progressBar != null) {
                if (imMessage.getStatus() == 1) {
                    if (!isComMsg) {
                        textHolder.progressBar.setVisibility(View.VISIBLE);
                        textHolder.failLayout.setBackgroundColor(0);
                        textHolder.failLayout.setOnClickListener(null);
                    }
                } else if (imMessage.getStatus() == 0) {
                    if (!isComMsg) {
                        textHolder.progressBar.setVisibility(View.GONE);
                        textHolder.failLayout.setBackgroundColor(0);
                        textHolder.failLayout.setOnClickListener(null);
                    }
                } else if (imMessage.getStatus() == -1) {
                    if (!isComMsg) {
                        textHolder.progressBar.setVisibility(View.GONE);
                        textHolder.failLayout.setBackgroundDrawable(context.getResources().getDrawable(ResourceIDFinder.getResDrawableID("message_send_failed_img_drawable")));
                        textHolder.failLayout.setOnClickListener(new MessageTextRecendListener(position));
                    }
                }
            }
        }
        return convertView;
    }

    @SuppressLint("InflateParams")
    public View getMessageViewWithVoice(Context context, int position, View convertView, ViewGroup parent, Object entity, VoicePlayListener voicePlayListener) {
        if (entity instanceof IMMessage) {
            final IMMessage imMessage = (IMMessage) entity;
            VoiceHolder imageHolder = null;
            boolean isComMsg = imMessage.isCom();
            if (convertView == null) {
                imageHolder = new VoiceHolder();
                if (isComMsg) {
                    convertView = LayoutInflater.from(context).inflate(ResourceIDFinder.getResLayoutID("message_item_with_voice_left"), null, false);
                } else {
                    convertView = LayoutInflater.from(context).inflate(ResourceIDFinder.getResLayoutID("message_item_with_voice_right"), null, false);
                }
                imageHolder.headImg = (CircleImageView) convertView.findViewById(ResourceIDFinder.getResIdID("message_item_with_voice_head_img"));
                imageHolder.textViewLength = (TextView) convertView.findViewById(ResourceIDFinder.getResIdID("message_item_with_voice"));
                if (!isComMsg) {
                    imageHolder.relativeLayout = (RelativeLayout) convertView.findViewById(ResourceIDFinder.getResIdID("progress_layout"));
                    imageHolder.progressBar = (ProgressBar) convertView.findViewById(ResourceIDFinder.getResIdID("progressbar"));
                }
                convertView.setTag(imageHolder);
            } else {
                imageHolder = (VoiceHolder) convertView.getTag();
                if (!isComMsg) {
                    // Unlike the other builders, sent-only widgets are looked up on reuse only
                    // when the holder still lacks them.
                    if (imageHolder.relativeLayout == null) {
                        imageHolder.relativeLayout = (RelativeLayout) convertView.findViewById(ResourceIDFinder.getResIdID("progress_layout"));
                    }
                    if (imageHolder.progressBar == null) {
                        imageHolder.progressBar = (ProgressBar) convertView.findViewById(ResourceIDFinder.getResIdID("progressbar"));
                    }
                }
            }
            // Everything after the holder setup runs inside this try, so a failure is printed and
            // the row is returned with whatever was filled so far.
            try {
                // Measuring with UNSPECIFIED specs gives the text view's natural width, the
                // minimum the bubble keeps for a zero-second clip.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                imageHolder.textViewLength.measure(w, h);
                int width = imageHolder.textViewLength.getMeasuredWidth();
                // The click listener gets the message, the shared voice listener and the position,
                // and is replaced on every bind.
                imageHolder.textViewLength.setOnClickListener(new MessageAdapterItemClickListener(imMessage, voicePlayListener, position));
                Upload upload = imMessage.getUpload();
                String uploadPath = upload.getLocalPath();
                // A non-empty local path is used only if its file exists; a missing file leaves
                // the length text and width as the recycled view had them.
                if (!TextUtils.isEmpty(uploadPath)) {
                    File file = new File(uploadPath);
                    if (file.exists()) {
                        // The holder keeps one MediaPlayer per view, so the previous one is
                        // released before a new one replaces it on reuse.
                        if (imageHolder.mediaPlayer != null) {
                            imageHolder.mediaPlayer.release();
                        }
                        imageHolder.mediaPlayer = MediaPlayer.create(context, Uri.parse(file.getAbsolutePath()));
                        if (imageHolder.mediaPlayer != null) {
                            // MediaPlayer.create returns null when the file cannot be opened,
                            // which skips the sizing. Duration is in milliseconds and the integer
                            // division keeps whole seconds. Width = natural width + seconds × (two
                            // thirds of display width − natural width) / 60; for a display of
                            // 1080, natural width 120 and a 15 s clip: 720, then 10 per second,
                            // then 270. Clips over 60 s grow past two thirds of the display.
                            int lenth = imageHolder.mediaPlayer.getDuration() / 1000;
                            imageHolder.textViewLength.setText(lenth + "''");
                            double maxWidth = Utils.getDisplayWidth(context) / 3 * 2;
                            double percentWidth = (maxWidth - width) / 60;
                            ViewGroup.LayoutParams params = imageHolder.textViewLength.getLayoutParams();
                            params.width = (int) (width + lenth * percentWidth);
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            imageHolder.textViewLength.setLayoutParams(params);
                        }
                    }
                } else {
                    // Without a local path the file is looked for under FilePath.SAVE_RECORDER by
                    // a name taken from the URL; an empty URL or an unusable name skips the rest
                    // of this branch.
                    String url = upload.getUrl();
                    String fileName = TextUtils.isEmpty(url) ? null : getVoiceFileName(url);
                    if (fileName != null) {
                        File file = new File(FilePath.SAVE_RECORDER + fileName);
                        if (file.exists()) {
                            if (imageHolder.mediaPlayer != null) {
                                imageHolder.mediaPlayer.release();
                            }
                            imageHolder.mediaPlayer = MediaPlayer.create(context, Uri.parse(file.getAbsolutePath()));
                            if (imageHolder.mediaPlayer != null) {
                                int lenth = imageHolder.mediaPlayer.getDuration() / 1000;
                                imageHolder.textViewLength.setText(lenth + "''");
                                double maxWidth = Utils.getDisplayWidth(context) / 3 * 2;
                                double percentWidth = (maxWidth - width) / 60;
                                ViewGroup.LayoutParams params = imageHolder.textViewLength.getLayoutParams();
                                params.width = (int) (width + lenth * percentWidth);
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                imageHolder.textViewLength.setLayoutParams(params);
                            }
                        } else {
                            // The length is cleared until the file is present, and the download is
                            // started for this URL and name; the cached-file branch runs on a
                            // later bind.
                            imageHolder.textViewLength.setText("");
                            DownLoadAPI.INSTANCE.startVoiceDownLoad(context, url, fileName);
                        }
                    }
                }
                if (isComMsg) {
                    KF5ImageLoader.getInstance().displayImage("drawable://" + ResourceIDFinder.getResDrawableID("agent"), imageHolder.headImg);
                } else {
                    KF5ImageLoader.getInstance().displayImage("drawable://" + ResourceIDFinder.getResDrawableID("end_user"), imageHolder.headImg);
                }
                // Same status handling as image rows, with MessageVoiceRecendListener as the
                // resend click for status -1.
                if (!isComMsg) {
                    if (imMessage.getStatus() == 1) {
                        imageHolder.progressBar.setVisibility(View.VISIBLE);
                        imageHolder.relativeLayout.setBackgroundColor(0);
                        imageHolder.relativeLayout.setOnClickListener(null);
                    } else if (imMessage.getStatus() == 0) {
                        imageHolder.progressBar.setVisibility(View.GONE);
                        imageHolder.relativeLayout.setBackgroundColor(0);
                        imageHolder.relativeLayout.setOnClickListener(null);
                    } else if (imMessage.getStatus() == -1) {
                        imageHolder.progressBar.setVisibility(View.GONE);
                        imageHolder.relativeLayout.setBackgroundDrawable(context.getResources().getDrawable(ResourceIDFinder.getResDrawableID("message_send_failed_img_drawable")));
                        imageHolder.relativeLayout.setOnClickListener(new MessageVoiceRecendListener(position));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * Takes the text after the last '=' (the whole URL if none), then the part after the last '/'
     * or '\\', so the result is a bare name inside the recorder folder; for example
     * "get?name=a/b.amr" gives "a/b.amr" and then "b.amr". Empty, "." and ".." give null.
     */
    private static String getVoiceFileName(String url) {
        String fileName = url.substring(url.lastIndexOf("=") + 1, url.length());
        fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
        if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
            return null;
        }
        return fileName;
    }

    /**
     * Builds a date separator row whose text is the message's created value formatted by
     * Utils.getDetailTime.
     */
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    public View getMessageViewWithDate(Context context, int position, View convertView, ViewGroup parent, Object entity) {
        if (entity instanceof IMMessage) {
            IMMessage imMessage = (IMMessage) entity;
            DateHolder dateHolder = null;
            if (convertView == null) {
                dateHolder = new DateHolder();
                convertView = LayoutInflater.from(context).inflate(ResourceIDFinder.getResLayoutID("message_item_with_date"), null, false);
                dateHolder.textView = (TextView) convertView.findViewById(ResourceIDFinder.getResIdID("message_item_date"));
                convertView.setTag(dateHolder);
            } else {
                dateHolder = (DateHolder) convertView.getTag();
            }
            if (imMessage != null) {
                dateHolder.textView.setText(Utils.getDetailTime(imMessage.getCreated()));
            }
        }
        return convertView;
    }

    /**
     * Builds a system notice row showing the message text; it reuses DateHolder with its own
     * layout, and the separate row type keeps recycled date and system views apart.
     */
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    public View getMessageViewWithSystem(Context context, int position, View convertView, ViewGroup parent, Object entity) {
        if (entity instanceof IMMessage) {
            IMMessage imMessage = (IMMessage) entity;
            DateHolder systemHolder = null;
            if (convertView == null) {
                systemHolder = new DateHolder();
                convertView = LayoutInflater.from(context).inflate(ResourceIDFinder.getResLayoutID("message_item_with_system"), null, false);
                systemHolder.textView = (TextView) convertView.findViewById(ResourceIDFinder.getResIdID("message_item_system"));
                convertView.setTag(systemHolder);
            } else {
                systemHolder = (DateHolder) convertView.getTag();
            }
            if (imMessage != null) {
                systemHolder.textView.setText(imMessage.getMessage());
            }
        }
        return convertView;
    }

    /**
     * Forwards teardown to the shared voice listener's onDestroy; the MediaPlayers held by row
     * holders are not touched here.
     */
    public void onDestory() {
        if (voicePlayListener != null) {
            voicePlayListener.onDestroy();
        }
    }

    public interface IMsgViewType {
        int IMVT_COM_MSG = 0;
        int IMVT_TO_MSG = 1;
    }
}
