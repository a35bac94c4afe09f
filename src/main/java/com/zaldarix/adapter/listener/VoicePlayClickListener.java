/*
 * Plays a chat message's locally stored voice file through the voice-call audio stream and
 * animates the row's icon while it plays. onClick first stops whichever listener the shared static
 * field records as playing, then calls playVoice with the upload's local path. When
 * message.isCom() is true and that path is not an existing regular file, it shows a toast instead.
 * stopPlayVoice undoes playback: it stops the animation, releases the player, clears the shared
 * flag and refreshes the adapter.
 */
package com.zaldarix.adapter.listener;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.zaldarix.model.IMMessage;
import com.zaldarix.model.Upload;

import java.io.File;

/*****************************************************************
 * 播放语言
 ******************************************************************/
public class VoicePlayClickListener implements View.OnClickListener {
    IMMessage message;
    ImageView voiceIconView;

    private AnimationDrawable voiceAnimation = null;
    MediaPlayer mediaPlayer;
    ImageView iv_read_status;
    Activity activity;
    Upload upload;
    private BaseAdapter baseAdapter;

    /**
     * Static, so one listener across all rows counts as the active player; onClick uses it to stop
     * earlier playback before starting new playback.
     */
    private static VoicePlayClickListener currentPlayListener = null;
    /**
     * Shared across instances; set just before start() and cleared in stopPlayVoice.
     */
    public static boolean isPlaying = false;

    public VoicePlayClickListener(IMMessage message, ImageView v,
                                  ImageView iv_read_status, Activity activity, BaseAdapter baseAdapter) {
        this.message = message;
        this.voiceIconView = v;
        this.iv_read_status = iv_read_status;
        this.activity = activity;
        this.baseAdapter = baseAdapter;
        upload = message.getUpload();
    }

    /**
     * Also runs from the completion callback after mediaPlayer was set to null, so then only the
     * animation stop, flag reset and adapter refresh take effect; any exception is swallowed.
     */
    public void stopPlayVoice() {
        try {
            if (voiceAnimation != null) {
                voiceAnimation.stop();
            }
            // stop play voice
            if (message.isCom()) {
            }
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            isPlaying = false;

            // Makes the list rebind its rows so their icons reflect the stopped state.
            baseAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    // 播放语音
    public void playVoice(String filePath) {
        // A missing file returns quietly, with no toast and no change to isPlaying.
        if (!(new File(filePath).exists())) {
            return;
        }
        try {
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            mediaPlayer.setDataSource(filePath);
            // prepare() blocks, so a bad source fails into the catch before isPlaying or
            // currentPlayListener change.
            mediaPlayer.prepare();

            mediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer arg0) {
                            arg0.release();
                            // Identity check: if a newer playback on this listener replaced
                            // mediaPlayer, finishing the old player only releases it and leaves
                            // the new playback alone.
                            if (mediaPlayer == arg0) {
                                mediaPlayer = null;
                                stopPlayVoice(); // stop animation
                            }
                        }

                    });
            isPlaying = true;
            currentPlayListener = this;
            mediaPlayer.start();
            showAnimation();
            if (message.isCom()) {
            }
        } catch (Exception e) {
            // Releases a partly built player and nulls it so a later stopPlayVoice does not touch
            // it.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            Toast.makeText(activity, "语音播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    // show the voice playing animation
    private void showAnimation() {
        try {
            // play voice, and start animation
            if (message.isCom()) {
            }
            // The cast requires the icon's drawable to be an AnimationDrawable; otherwise the
            // exception is swallowed and no animation runs.
            voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
            voiceAnimation.start();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        boolean isAuto = isPlaying;
        // The stopped listener may be this same one, so a second click on a playing row restarts
        // it.
        if (isPlaying && currentPlayListener != null) {
            currentPlayListener.stopPlayVoice();
        }
        try {
            // playVoice checks for the file itself, so a missing file here does nothing.
            if (!message.isCom()) {

                playVoice(upload.getLocalPath());
            } else {
                String path = upload.getLocalPath();
                File file = new File(path);
                // Plays only when the path is an existing regular file; a directory or missing
                // file shows a long toast.
                if (file.exists() && file.isFile()) {
                    playVoice(path);
                } else {
                    Toast.makeText(activity, "需要下载语音", Toast.LENGTH_LONG).show();
                }

            }
        } catch (Exception e) {

        }

    }
}
