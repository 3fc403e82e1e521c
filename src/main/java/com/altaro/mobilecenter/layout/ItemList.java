/*
 * Wraps a list that is created on the first non-null add; null items are ignored, and size reports
 * 0 before the list exists and -1 if reading it throws.
 */
package com.altaro.mobilecenter.layout;

import java.util.ArrayList;

public class ItemList {
	private ArrayList items;

	public int size() {
		int result = 0;
		try{
		if (getItems() != null)
			result = getItems().size();
		}catch(Exception e){
			result = -1;
			e.printStackTrace();
		}
		return result;
	}

	public Object get(int index) {
		return getItems().get(index);
	}

	public void add(Object item) {
		if (item != null){
			try{
			if (getItems() == null)
				items = new ArrayList();
			getItems().add(item);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}

	}

	public ArrayList getItems() {
		return items;
	}

}
