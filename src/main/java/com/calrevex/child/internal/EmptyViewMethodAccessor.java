/*
 * Contract with two methods for setting an empty-state View.
 */
package com.calrevex.child.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	void setEmptyViewInternal(View emptyView);

	void setEmptyView(View emptyView);

}
