/*
 * Callback interface for drag offsets, a fling's start point and velocity, and a scale factor with
 * its focus point.
 */
package com.cyrorio.secondtime.view;

/**
 * 
 * 功能：手势检测接口
 */
public interface OnGestureListener {

    public void onDrag ( float dx , float dy ) ;
    public void onFling ( float start_x , float start_y , float velocityX , float velocityY );
    public void onScale ( float scale , float focusX , float focusY );

}
