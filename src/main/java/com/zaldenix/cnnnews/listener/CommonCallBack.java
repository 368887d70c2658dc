/*
 * Two-outcome callback that passes an untyped object on a positive or negative result.
 */
package com.zaldenix.cnnnews.listener;

public interface CommonCallBack
{
	void onPositive(Object o);
	void onNegative(Object o);
}
