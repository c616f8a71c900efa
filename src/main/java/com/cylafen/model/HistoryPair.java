/*
 * Persists one translation history entry, its source and translated text plus a language type,
 * through xUtils database annotations, with _id as the key.
 */
package com.cylafen.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class HistoryPair implements Serializable{
	@Id(column="_id")
	public int _id;
	
	@Column(column="orign")
	public String orign;
	
	@Column(column="trans")
	public String trans;
	
	@Column
	public String lang_type;
	
	public HistoryPair(){}
	/**
	 * The two-argument constructor leaves lang_type null.
	 */
	public HistoryPair(String orign, String trans) {
		this.orign = orign;
		this.trans = trans;
	}
	public HistoryPair(String orign, String trans, String langType) {
		this.orign = orign;
		this.trans = trans;
		this.lang_type = langType;
	}
}
