/*
 * Holds the parameters of one payment order as nineteen string fields, each with a getter and
 * setter that keep the field's capitalized name. Nothing here builds, checks or signs the values,
 * so amounts, times and the signature are stored exactly as given. Fields are declared in
 * ascending alphabetical order of their names, and toString prints them in that same order.
 */
package com.seldato.mykitchen.model.bean;

/**
 * 翼支付订单参数
 */
public class Model {
	private String ACCOUNTID;//账户
	/**
	 * Amount fields such as this, ORDERAMOUNT and PRODUCTAMOUNT are strings, so their format,
	 * whether 0.01 or 1, passes through unparsed and unrounded.
	 */
	private String ATTACHAMOUNT;//附加金额
	private String BUSITYPE;//业务类型
	private String CURTYPE;//币种
	private String CUSTOMERID;//客户标识
	/**
	 * Stored as one string; any structure inside it is left to whoever builds the value.
	 */
	private String DIVDETAILS;//分账明细
	private String ORDERAMOUNT;//订单金额
	/**
	 * Times are strings too, with no format enforced, unlike the Date fields in the other beans.
	 */
	private String ORDERTIME;//下单时间
	/**
	 * A string like the other time fields; this class does not relate it to ORDERTIME.
	 */
	private String ORDERVALIDITYTIME;//订单有效时间
	private String OTHERFLOW;//其他流程
	private String PRODUCTAMOUNT;//商品金额
	private String PRODUCTDESC;//商品描述
	private String PRODUCTID;//商品id
	private String SERVICE;//服务
	/**
	 * Set and read like any other field; nothing in this class computes it.
	 */
	private String SIGN;//签名
	private String SIGNTYPE;//签名方式
	private String SUBJECT;//订单标题
	private String SWTICHACC;//切换账户
	/**
	 * Stored as text like the rest, with no address format check.
	 */
	private String USERIP;//用户ip

	public String getACCOUNTID() {
		return ACCOUNTID;
	}
	public void setACCOUNTID(String ACCOUNTID) {
		this.ACCOUNTID = ACCOUNTID;
	}
	public String getATTACHAMOUNT() {
		return ATTACHAMOUNT;
	}
	public void setATTACHAMOUNT(String ATTACHAMOUNT) {
		this.ATTACHAMOUNT = ATTACHAMOUNT;
	}
	public String getBUSITYPE() {
		return BUSITYPE;
	}
	public void setBUSITYPE(String BUSITYPE) {
		this.BUSITYPE = BUSITYPE;
	}
	public String getCURTYPE() {
		return CURTYPE;
	}
	public void setCURTYPE(String CURTYPE) {
		this.CURTYPE = CURTYPE;
	}
	public String getCUSTOMERID() {
		return CUSTOMERID;
	}
	public void setCUSTOMERID(String CUSTOMERID) {
		this.CUSTOMERID = CUSTOMERID;
	}
	public String getDIVDETAILS() {
		return DIVDETAILS;
	}
	public void setDIVDETAILS(String DIVDETAILS) {
		this.DIVDETAILS = DIVDETAILS;
	}
	public String getORDERAMOUNT() {
		return ORDERAMOUNT;
	}
	public void setORDERAMOUNT(String ORDERAMOUNT) {
		this.ORDERAMOUNT = ORDERAMOUNT;
	}
	public String getORDERTIME() {
		return ORDERTIME;
	}
	public void setORDERTIME(String ORDERTIME) {
		this.ORDERTIME = ORDERTIME;
	}
	public String getORDERVALIDITYTIME() {
		return ORDERVALIDITYTIME;
	}
	public void setORDERVALIDITYTIME(String ORDERVALIDITYTIME) {
		this.ORDERVALIDITYTIME = ORDERVALIDITYTIME;
	}
	public String getOTHERFLOW() {
		return OTHERFLOW;
	}
	public void setOTHERFLOW(String OTHERFLOW) {
		this.OTHERFLOW = OTHERFLOW;
	}
	public String getPRODUCTAMOUNT() {
		return PRODUCTAMOUNT;
	}
	public void setPRODUCTAMOUNT(String PRODUCTAMOUNT) {
		this.PRODUCTAMOUNT = PRODUCTAMOUNT;
	}
	public String getPRODUCTDESC() {
		return PRODUCTDESC;
	}
	public void setPRODUCTDESC(String PRODUCTDESC) {
		this.PRODUCTDESC = PRODUCTDESC;
	}
	public String getPRODUCTID() {
		return PRODUCTID;
	}
	public void setPRODUCTID(String PRODUCTID) {
		this.PRODUCTID = PRODUCTID;
	}
	public String getSERVICE() {
		return SERVICE;
	}
	public void setSERVICE(String SERVICE) {
		this.SERVICE = SERVICE;
	}
	public String getSIGN() {
		return SIGN;
	}
	public void setSIGN(String SIGN) {
		this.SIGN = SIGN;
	}
	public String getSIGNTYPE() {
		return SIGNTYPE;
	}
	public void setSIGNTYPE(String SIGNTYPE) {
		this.SIGNTYPE = SIGNTYPE;
	}
	public String getSUBJECT() {
		return SUBJECT;
	}
	public void setSUBJECT(String SUBJECT) {
		this.SUBJECT = SUBJECT;
	}
	public String getSWTICHACC() {
		return SWTICHACC;
	}
	public void setSWTICHACC(String SWTICHACC) {
		this.SWTICHACC = SWTICHACC;
	}
	public String getUSERIP() {
		return USERIP;
	}
	public void setUSERIP(String USERIP) {
		this.USERIP = USERIP;
	}

	@Override
	public String toString() {
		// Concatenates every field in declaration order, so a field left unset prints as null, as
		// in Model [ACCOUNTID=null, ...]; the output includes SIGN along with all other values.
		return "Model [ACCOUNTID=" + ACCOUNTID
				+ ", ATTACHAMOUNT=" + ATTACHAMOUNT
				+ ", BUSITYPE=" + BUSITYPE
				+ ", CURTYPE=" + CURTYPE
				+ ", CUSTOMERID=" + CUSTOMERID
				+ ", DIVDETAILS=" + DIVDETAILS
				+ ", ORDERAMOUNT=" + ORDERAMOUNT
				+ ", ORDERTIME=" + ORDERTIME
				+ ", ORDERVALIDITYTIME=" + ORDERVALIDITYTIME
				+ ", OTHERFLOW=" + OTHERFLOW
				+ ", PRODUCTAMOUNT=" + PRODUCTAMOUNT
				+ ", PRODUCTDESC=" + PRODUCTDESC
				+ ", PRODUCTID=" + PRODUCTID
				+ ", SERVICE=" + SERVICE
				+ ", SIGN=" + SIGN
				+ ", SIGNTYPE=" + SIGNTYPE
				+ ", SUBJECT=" + SUBJECT
				+ ", SWTICHACC=" + SWTICHACC
				+ ", USERIP=" + USERIP + "]";
	}
}
