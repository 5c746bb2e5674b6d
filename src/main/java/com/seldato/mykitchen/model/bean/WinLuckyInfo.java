/*
 * Reports one draw with a result string, a drawPrizeCount and the won prize as a LuckyInfo.Prize.
 * winPrize stays null until setWinPrize is called. drawPrizeCount and winPrize have package
 * access.
 */
package com.seldato.mykitchen.model.bean;

import java.io.Serializable;

public class WinLuckyInfo implements Serializable{
	private String result;
	int drawPrizeCount;
	LuckyInfo.Prize winPrize;
	
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public int getDrawPrizeCount() {
		return drawPrizeCount;
	}
	public void setDrawPrizeCount(int drawPrizeCount) {
		this.drawPrizeCount = drawPrizeCount;
	}
	public LuckyInfo.Prize getWinPrize() {
		return winPrize;
	}
	public void setWinPrize(LuckyInfo.Prize winPrize) {
		this.winPrize = winPrize;
	}
	
}
