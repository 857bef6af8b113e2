/*
 * Callback with three notifications, changed, selected and reset, each passing the new index.
 */
package com.calvenor.function.common;

public interface IndexChangeListener {
	public void onIndexChanged(int newIndex);
    
    public void onIndexSelected(int newIndex);
    
    public void onIndexReset(int newIndex);
}
