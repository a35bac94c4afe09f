/*
 * Declares two setters for the view shown when content is empty, one public and one internal.
 */
package com.cyrorio.secondtime.pullrefresh;

import android.view.View;

public interface EmptyViewMethodAccessor {

    void setEmptyView(View emptyView);

    void setEmptyViewInternal(View emptyView);
}
