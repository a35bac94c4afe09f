package com.cyrorio.secondtime.view.showimage;

import java.io.Serializable;

/**
 * Where the clicked thumbnail sits on screen, in pixels; the preview grows out of this
 * rectangle.
 */
public class ImageBDInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public float x;
	public float y;
	public float width;
	public float height;
}
