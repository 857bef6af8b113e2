/*
 * Callback that the sort adapters use to report a tapped row's position.
 */
package com.calvenor.function.cate;

public interface ItemSelectListener {
	public void onItemSelected(int position);
}
