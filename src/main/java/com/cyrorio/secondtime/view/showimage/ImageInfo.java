package com.cyrorio.secondtime.view.showimage;

import java.io.Serializable;

/**
 * An image to preview: its address and its size in pixels.
 */
public class ImageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String url;
	public int width;
	public int height;
}
