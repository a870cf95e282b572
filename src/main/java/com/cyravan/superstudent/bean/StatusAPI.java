package com.cyravan.superstudent.bean;

import java.io.Serializable;

public class StatusAPI implements Serializable{

	/**
	 * Only 1 means success. Since -2 is also below zero, check it before the general negative
	 * case.
	 */
	public int          status ;
//	⒈<0: 网络异常
//	⒉-2: 解析失败
//	⒊1 : 成功
}
