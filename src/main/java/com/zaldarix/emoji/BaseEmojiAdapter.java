/*
 * Shows a list of Emojicon items as views, each an EmojiconTextView displaying the emoji text. The
 * layout and view ids are looked up by name through ResourceIDFinder, which the constructor
 * initialises before any getView call. Inflated views are reused through a ViewHolder stored in
 * the view's tag.
 */
package com.zaldarix.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaldarix.emojicon.emoji.Emojicon;
import com.cyvelix.utils.ResourceIDFinder;
import com.cyvelix.view.EmojiconTextView;

import java.util.List;

public class BaseEmojiAdapter extends BaseAdapter {
    private List<Emojicon> list;
    private Context context;

    public BaseEmojiAdapter(Context context, List<Emojicon> list) {
        this.context = context;
        this.list = list;
        // Must run before getView resolves "emojicon_item" and "emojicon_icon" by name.
        ResourceIDFinder.init(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Emojicon getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are stable only while the list order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(ResourceIDFinder.getResLayoutID("emojicon_item"), null, false);
            viewHolder.icon = (EmojiconTextView) convertView.findViewById(ResourceIDFinder.getResIdID("emojicon_icon"));
            // Set once at inflation; reused views keep this setting without it being set again.
            viewHolder.icon.setUseSystemDefault(false);
            convertView.setTag(viewHolder);
        }else {
            // Reused views carry the holder set at inflation, which avoids another findViewById.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Emojicon emojicon = getItem(position);
        viewHolder.icon.setText(emojicon.getEmoji());

        return convertView;
    }

    private class ViewHolder {
        EmojiconTextView icon;
    }

}
