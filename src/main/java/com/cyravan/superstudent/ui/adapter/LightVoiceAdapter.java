/*
 * Lists voice-broadcast entries. Each row shows a title and an icon, and the entry that is playing
 * also shows a playing area whose frame animation is started. Row views are inflated once, with
 * their children cached in a ViewHolder tag. For a non-null entry, the playing area is shown or
 * hidden on every bind, so recycled rows follow that entry's isPlaying flag.
 */
package com.cyravan.superstudent.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyravan.superstudent.R;
import com.cyravan.superstudent.bean.LightVoice;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音播报 的自定义数据适配器
 */
public class LightVoiceAdapter extends BaseAdapter {
    private LayoutInflater layoutInflator;
    private List<LightVoice> lightVoices = new ArrayList<LightVoice>();

    public LightVoiceAdapter(Context context, List<LightVoice> data) {
        layoutInflator = LayoutInflater.from(context);
        // The caller's list replaces the default empty list and may be null. In that case getCount
        // reports 0.
        lightVoices = data;
    }

    @Override
    public int getCount() {
        if (lightVoices == null)return 0;
        return lightVoices.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list. Otherwise position must be below getCount.
        if (lightVoices == null|| lightVoices.size()==0){
            return null;
        }
        return lightVoices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        // getView only runs for positions below getCount, so the list is non-null here. The entry
        // itself may still be null and is checked below.
        LightVoice lightVoice = lightVoices.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflator.inflate(R.layout.layout_light_voice_item, null);
            viewHolder.tvLightVoice =(TextView) convertView.findViewById(R.id.tv_light_voice);
            viewHolder.ivLightVoice = (ImageView) convertView.findViewById(R.id.iv_light_voice);
            viewHolder.mRelativeLayoutPlaying = (RelativeLayout) convertView.findViewById(R.id.rl_playing);
            viewHolder.mImageViewPlaying = (ImageView) convertView.findViewById(R.id.iv_light_playing);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (lightVoice!=null){
            if(lightVoice.isPlaying){
                viewHolder.mRelativeLayoutPlaying.setVisibility(View.VISIBLE);
                // The background of iv_light_playing must be an AnimationDrawable, or this cast
                // throws. start is called on every bind of a playing row.
                AnimationDrawable animation = (AnimationDrawable) viewHolder.mImageViewPlaying
                        .getBackground();
                animation.start();
            }else{
                viewHolder.mRelativeLayoutPlaying.setVisibility(View.GONE);
            }
            viewHolder.tvLightVoice.setText(lightVoice.title);
            // imageUrl is passed to setImageResource, so it holds a drawable resource id.
            viewHolder.ivLightVoice.setImageResource(lightVoice.imageUrl);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvLightVoice;
        ImageView ivLightVoice;
        RelativeLayout mRelativeLayoutPlaying;
        ImageView mImageViewPlaying;
    }
}
