// Stand-in for the customer-service SDK's VoiceHolder (not in the first commit): the voice row's views and the player of its clip; progressBar and relativeLayout only on sent rows.
package com.zaldarix.adapter.viewholder;

import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class VoiceHolder {
	public ImageView headImg;
	public TextView textViewLength;
	public MediaPlayer mediaPlayer;
	public ProgressBar progressBar;
	public RelativeLayout relativeLayout;
}
