/*
 * Pairs a prize bitmap with its slot index; no setters exist, so both are fixed at construction.
 */
package com.seldato.mykitchen.model.bean;

import android.graphics.Bitmap;

/**
 * 转盘奖品图片
 */
public class LuckyImage {
	private Bitmap bitmap;//图片
	private int index;//奖品位置

	public LuckyImage(Bitmap bitmap, int index) {
		this.bitmap = bitmap;
		this.index = index;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
	public int getIndex() {
		return index;
	}
}
