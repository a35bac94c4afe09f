package com.cyrorio.secondtime.view;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 加载层接口
 * 
 */
public interface ILoadingLayout {
    /**
     * 设置刷新结束后最后更新updatetime的字体
     * 
     * @param label
     */
    public void setLastUpdatedLabel(CharSequence label);

    /**
     * 设置当拉动时的提示字符
     * 
     * @param pullLabel
     */
    public void setPullLabel(CharSequence pullLabel);

    /**
     * 设置刷新时的提示文字
     * 
     * @param refreshingLabel
     */
    public void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * 设置松开刷新时的提示语
     * 
     * @param releaseLabel
     */
    public void setReleaseLabel(CharSequence releaseLabel);
    
    /**
     * Sets the typeface for this layout's label texts.
     */
    public void setTextTypeface(Typeface tf);

    /**
     * 设置提示拉动的图标
     * 
     * @param icon
     */
    public void setLoadingDrawable(Drawable icon);

}
