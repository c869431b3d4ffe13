/*
 * Holds a comparison as parallel lists: value i of car j is cars.get(j).get(i) and sits under
 * desc.get(i). Each inner list should therefore be as long as desc.
 */
package com.alvenix.data;

import java.io.Serializable;
import java.util.List;

/**
 * Compare table: desc = row titles, cars = one column of values per car.
 */
public class CData implements Serializable {

	private List<String> desc;
	private List<List<String>> cars;

	public List<String> getDesc() {
		return desc;
	}

	public void setDesc(List<String> desc) {
		this.desc = desc;
	}

	public List<List<String>> getCars() {
		return cars;
	}

	public void setCars(List<List<String>> cars) {
		this.cars = cars;
	}

}
