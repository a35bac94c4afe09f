package com.cyrorio.secondtime.pullweb;

/**
 * Base of NewWeb: the same web screen as BaseWebview.
 */
public class NewBaseWebview extends BaseWebview {
}
