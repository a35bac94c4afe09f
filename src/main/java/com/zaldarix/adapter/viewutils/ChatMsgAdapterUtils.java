/*
 * Builds or recycles the list row views for chat messages of several kinds: image, GIF, map, text,
 * voice, date and file. Each method uses the view-holder pattern. When convertView is null it
 * inflates a layout, choosing the left or right variant by whether the message is incoming, finds
 * the child views, stores them in a holder and sets that holder as the view's tag. When a view is
 * recycled, it reads the holder back from the tag. It then binds the message data to the holder's
 * views. Methods that take an Object return convertView unchanged, which may be null, when the
 * object is not the expected message type.
 */
package com.zaldarix.adapter.viewutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarix.adapter.listener.MessageAdapterItemClickListener;
import com.zaldarix.adapter.listener.MessageImageListener;
import com.zaldarix.adapter.listener.MessageTextRecendListener;
import com.zaldarix.adapter.listener.VoicePlayListener;
import com.zaldarix.adapter.viewholder.DateHolder;
import com.zaldarix.adapter.viewholder.FileHolder;
import com.zaldarix.adapter.viewholder.GifHolder;
import com.zaldarix.adapter.viewholder.ImageHolder;
import com.zaldarix.adapter.viewholder.MapHolder;
import com.zaldarix.adapter.viewholder.TextHolder;
import com.zaldarix.adapter.viewholder.VoiceHolder;
import com.zaldarix.chat.R;
import com.zaldarix.emoji.EmojiconTextView;
import com.zaldarix.imageloader.core.KF5ImageLoader;
import com.zaldarix.model.ChatMsgEntity;
import com.zaldarix.model.FileMessage;
import com.zaldarix.model.GifMessage;
import com.zaldarix.model.IMMessage;
import com.zaldarix.model.Upload;
import com.zaldarix.model.VoiceMessage;
import com.zaldarix.utils.Utils;
import com.zaldarix.view.CircleImageView;
import com.zaldarix.view.GifView;
import com.zaldarix.view.MaskImage;

/**
 * Stateless collection of static binders; every piece of per-row state lives in the holder
 * attached to each view's tag.
 */
public class ChatMsgAdapterUtils {

	/**
	 * 得到带图片显示的View
	 */
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public static View getMessageViewWithImage(Context context, int position, View convertView, ViewGroup parent,
			Object object) {
		// Any other object type skips both inflation and binding, so the caller gets back exactly
		// the convertView it passed in.
		if (object instanceof IMMessage) {
			IMMessage imageMessage = (IMMessage) object;
			boolean isComeMsg = imageMessage.isCom();
			ImageHolder holder;
			if (convertView == null) {
				holder = new ImageHolder();
				if (isComeMsg) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.message_item_with_image_left, null,
							false);
				} else {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.message_item_with_image_right, null,
							false);
				}
				holder.imageView = (CircleImageView) convertView
						.findViewById(R.id.message_item_with_image_head_img);
				holder.maskImage = (MaskImage) convertView
						.findViewById(R.id.message_item_with_image_content_img);
				// Only outgoing rows look up a progress bar; for incoming rows the holder field
				// stays null, and the status block further down is then skipped.
				if (!isComeMsg) {
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.progressbar);
				}
				convertView.setTag(holder);
			} else {
				holder = (ImageHolder) convertView.getTag();
				// On reuse the progress bar is looked up again for outgoing messages, so the
				// holder points at the bar inside this particular view.
				if (!isComeMsg) {
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.progressbar);
				}
			}
			if (imageMessage != null) {
				Upload upload = imageMessage.getUpload();
				// Only read the image bounds to size the view
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// With inJustDecodeBounds set, only the image dimensions are read into options and
				// no pixels are decoded; if the file cannot be decoded, the bounds are not
				// positive.
				BitmapFactory.decodeFile(upload.getUrl(), options);
				LayoutParams layoutParams = holder.maskImage
						.getLayoutParams();
				// A readable 800x600 file sizes the view to exactly 800x600 pixels, unscaled; an
				// unreadable path falls back to WRAP_CONTENT in that dimension.
				layoutParams.width = options.outWidth > 0 ? options.outWidth : LayoutParams.WRAP_CONTENT;
				layoutParams.height = options.outHeight > 0 ? options.outHeight : LayoutParams.WRAP_CONTENT;
				holder.maskImage.setLayoutParams(layoutParams);
				holder.maskImage
						.setOnClickListener(new MessageImageListener(position));
				String imageUrl = upload.getUrl();
				KF5ImageLoader.getInstance().displayImage(
						imageUrl != null && imageUrl.startsWith("/") ? "file://" + imageUrl : imageUrl,
						holder.maskImage);
				KF5ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon,
						holder.imageView);
				if (holder.progressBar != null) {
					// Status 1 shows the spinner, while 0 and -1 hide it; any other value leaves
					// the visibility the recycled view already had.
					if (imageMessage.getStatus() == 1) {
						holder.progressBar.setVisibility(View.VISIBLE);
					} else if (imageMessage.getStatus() == 0) {
						holder.progressBar.setVisibility(View.GONE);
					} else if (imageMessage.getStatus() == -1) {
						holder.progressBar.setVisibility(View.GONE);
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * 产生带显示gif的item
	 */
	@SuppressLint("InflateParams")
	public static View getmessageViewWithGif(Context context, int position, View convertView, ViewGroup parent,
			Object object) {
		if (object instanceof GifMessage) {
			GifMessage gifMessage = (GifMessage) object;
			boolean isComeMsg = gifMessage.isComM();
			GifHolder holder;
			if (convertView == null) {
				holder = new GifHolder();
				if (isComeMsg) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.message_item_with_gif_left, null,
							false);
				} else {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.message_item_with_gif_right, null,
							false);
				}
				holder.gifView = (GifView) convertView
						.findViewById(R.id.message_item_with_gif_gif);
				holder.imageView = (CircleImageView) convertView
						.findViewById(R.id.message_item_with_gif_head_img);
				convertView.setTag(holder);
			} else {
				holder = (GifHolder) convertView.getTag();
			}
			// A new click listener is created on every bind, so a recycled view never keeps the
			// previous message's listener.
			holder.gifView.setOnClickListener(new MessageAdapterItemClickListener(
					gifMessage, context));
			holder.gifView.setMoviePath(gifMessage.getImageSource());
			Options options = new Options();
			options.inJustDecodeBounds = true;
			// Same bounds-only probe as for images, but here outHeight and outWidth are written to
			// the layout params directly, with no fallback for a failed decode.
			BitmapFactory.decodeFile(gifMessage.getImageSource(), options);
			LayoutParams params = holder.gifView.getLayoutParams();
			params.height = options.outHeight;
			params.width = options.outWidth;
			holder.gifView.setLayoutParams(params);
		}
		return convertView;
	}

	/**
	 * 产生一个带地图的Item
	 */
	@SuppressLint("InflateParams")
	public static View getMessageViewWithMap(Context context, int position, View convertView, ViewGroup parent,
			ChatMsgEntity entity) {
		// Takes a ChatMsgEntity directly with no type check; it only creates or recovers the
		// holder and returns the view without binding any message data.
		boolean isComeMsg = entity.isComMeg();
		MapHolder holder;
		if (convertView == null) {
			holder = new MapHolder();
			if (isComeMsg) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.message_item_with_map_left, null,
						false);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.message_item_with_map_right, null,
						false);
			}
			holder.headImg = (CircleImageView) convertView
					.findViewById(R.id.message_item_with_map_head_img);
			holder.mapImage = (ImageView) convertView
					.findViewById(R.id.message_item_with_map);
			convertView.setTag(holder);
		} else {
			holder = (MapHolder) convertView.getTag();
		}
		return convertView;
	}

	/**
	 * 显示带有文本的消息
	 */
	@SuppressLint("InflateParams")
	public static View getMessageViewWithText(Context context, int position, View convertView, ViewGroup parent,
			Object object) {
		if (object instanceof IMMessage) {
			IMMessage textMessage = (IMMessage) object;
			boolean isComeMsg = textMessage.isCom();
			TextHolder holder;
			if (convertView == null) {
				holder = new TextHolder();
				if (isComeMsg) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.message_item_with_text_left, null,
							false);
				} else {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.message_item_with_text_right, null,
							false);
				}
				holder.headImg = (CircleImageView) convertView
						.findViewById(R.id.message_item_with_text_head_img);
				holder.contentText = (EmojiconTextView) convertView
						.findViewById(R.id.message_item_with_text);
				// Outgoing text rows also keep failLayout, the container that shows the
				// send-failed background and takes the resend click.
				if (!isComeMsg) {
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.progressbar);
					holder.failLayout = (RelativeLayout) convertView
							.findViewById(R.id.progress_layout);
				}
				convertView.setTag(holder);
			} else {
				holder = (TextHolder) convertView.getTag();
				if (!isComeMsg) {
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.progressbar);
					holder.failLayout = (RelativeLayout) convertView
							.findViewById(R.id.progress_layout);
				}
			}
			holder.contentText.setText(textMessage
					.getMessage());
			// Each status resets both failLayout's background and its listener, so a recycled row
			// that previously showed a failure does not keep the failed image or the resend click.
			if (holder.progressBar != null) {
				if (textMessage.getStatus() == 1) {
					holder.progressBar.setVisibility(View.VISIBLE);
					// Color 0 is fully transparent, which clears any failure drawable left by an
					// earlier bind.
					holder.failLayout.setBackgroundColor(0);
					holder.failLayout.setOnClickListener(null);
				} else if (textMessage.getStatus() == 0) {
					holder.progressBar.setVisibility(View.GONE);
					holder.failLayout.setBackgroundColor(0);
					holder.failLayout.setOnClickListener(null);
				} else if (textMessage.getStatus() == -1) {
					holder.progressBar.setVisibility(View.GONE);
					holder.failLayout.setBackgroundDrawable(context
							.getResources().getDrawable(
									R.drawable.message_send_failed_img_drawable));
					// The resend listener is keyed by the list position, not by the message
					// object.
					holder.failLayout
							.setOnClickListener(new MessageTextRecendListener(
									position));
				}
			}
		}
		return convertView;
	}

	/**
	 * 产生一个带语音的Item
	 */
	@SuppressLint("InflateParams")
	public static View getMessageViewWithVoice(Context context, int position, View convertView, ViewGroup parent,
			Object object, VoicePlayListener service) {
		if (object instanceof VoiceMessage) {
			VoiceMessage voiceMessage = (VoiceMessage) object;
			boolean isComeMsg = voiceMessage.isComM();
			VoiceHolder holder;
			if (convertView == null) {
				holder = new VoiceHolder();
				if (isComeMsg) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.message_item_with_voice_left,
							null, false);
				} else {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.message_item_with_voice_right,
							null, false);
				}
				holder.headImg = (CircleImageView) convertView
						.findViewById(R.id.message_item_with_voice_head_img);
				holder.textViewLength = (TextView) convertView
						.findViewById(R.id.message_item_with_voice);
				convertView.setTag(holder);
			} else {
				holder = (VoiceHolder) convertView.getTag();
			}

			// Exceptions of these three types from measuring, player creation or layout are
			// printed, and the row is left with whatever was bound before the failure.
			try {
				// Measuring unconstrained yields the text view's natural width; this happens
				// before setText below, so it reflects the text the view held before this bind.
				int w = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				holder.textViewLength.measure(w, h);
				int width = holder.textViewLength.getMeasuredWidth();
				holder.textViewLength
						.setOnClickListener(new MessageAdapterItemClickListener(
								voiceMessage, service, position));
				// A player is created for the voice path on every bind and kept on the holder; the
				// previous one is released.
				if (holder.mediaPlayer != null) {
					holder.mediaPlayer.release();
				}
				// MediaPlayer.create prepares the player and returns null if the source cannot be
				// opened, which the length calculation below handles.
				holder.mediaPlayer = MediaPlayer.create(context,
						Uri.parse(voiceMessage.getVoicePath()));
				// Duration in milliseconds is rounded to whole seconds, so 2600 ms gives 3 and 400
				// ms gives 0; a null player gives 0.
				int lenth = holder.mediaPlayer != null
						? Math.max(0, Math.round(holder.mediaPlayer.getDuration() / 1000f)) : 0;
				// The length is displayed as the seconds followed by two apostrophes, for example
				// 3''.
				holder.textViewLength.setText(lenth + "''");
				// The bubble width grows linearly with the voice length in seconds, reaching
				// maxWidth at 60. For example, a 1080-pixel display gives maxWidth 720; a natural
				// width of 120 gives percentWidth (720 - 120) / 60 = 10, so a length of 30 yields
				// 120 + 30 * 10 = 420. Lengths above 60 go past maxWidth.
				double maxWidth = Utils.getDisplayWidth(context) / 3 * 2;
				// If the natural width already exceeds maxWidth, percentWidth is negative and
				// longer clips produce a narrower bubble.
				double percentWidth = (maxWidth - width)
						/ 60.0;
				LayoutParams layoutParams = holder.textViewLength
						.getLayoutParams();
				// The cast truncates toward zero, so a computed width of 420.9 becomes 420 pixels.
				layoutParams.width = (int) (width + lenth * percentWidth);
				layoutParams.height = LayoutParams.WRAP_CONTENT;
				holder.textViewLength.setLayoutParams(layoutParams);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	/**
	 * 获得带有日期的item
	 */
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public static View getMessageViewWithDate(Context context, int position, View convertView, ViewGroup parent,
			Object object) {
		// Date rows use a single layout regardless of direction and show only the message's
		// creation time, formatted by Utils.getAllTime.
		if (object instanceof IMMessage) {
			IMMessage imageMessage = (IMMessage) object;
			DateHolder holder;
			if (convertView == null) {
				holder = new DateHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.message_item_with_date, null, false);
				holder.textView = (TextView) convertView
						.findViewById(R.id.message_item_date);
				convertView.setTag(holder);
			} else {
				holder = (DateHolder) convertView.getTag();
			}
			if (imageMessage != null) {
				holder.textView
						.setText(Utils.getAllTime(imageMessage.getCreated()));
			}
		}
		return convertView;
	}
	
	
	/**
	 * 获取一个带文件的Item
	 */
	@SuppressLint("InflateParams")
	public static View getMessageViewWithFile(Context context, int position, View convertView, ViewGroup parent,
			Object object) {
		// Only the holder's views are looked up here; the file name, size and type icon are not
		// filled from fileMessage in this method.
		if (object instanceof FileMessage) {
			FileMessage fileMessage = (FileMessage) object;
			boolean isComeMsg = fileMessage.isComM();
			FileHolder holder;
			if (convertView == null) {
				holder = new FileHolder();
				if (isComeMsg) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.message_item_with_file_left, null,
							false);
				} else {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.message_item_with_file_right, null,
							false);
				}
				holder.imageView = (CircleImageView) convertView
						.findViewById(R.id.message_item_with_image_head_img);
				holder.fileTypeImage = (ImageView) convertView.findViewById(R.id.message_item_with_file_image_of_filetype);
				holder.tvFileLength = (TextView) convertView.findViewById(R.id.message_item_with_file_filesize_textview);
				holder.tvFileName = (TextView) convertView.findViewById(R.id.message_item_with_file_filename_textview);
				convertView.setTag(holder);
			} else {
				holder = (FileHolder) convertView.getTag();
			}
		}
		return convertView;
	}
}
