/*
 * Plain serializable record of a history key, value and language type.
 */
package com.cylafen.model;

import java.io.Serializable;

public class HistoryRecord implements Serializable{
	public int _id;
	public String key;
	public String value;
	public String lang_type;
}
