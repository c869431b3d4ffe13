/*
 * Pairs one CompareCarData description with a list of cars to compare; CompareCarData and
 * ArrayList are both Serializable, so the whole object can be serialized.
 */
package com.alvenix.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompareData implements Serializable{

	CompareCarData Desc;
	List<CompareCarData> Cars = new ArrayList<CompareCarData>();
	
	
	
	public CompareCarData getDesc() {
		return Desc;
	}
	public void setDesc(CompareCarData desc) {
		Desc = desc;
	}
	public List<CompareCarData> getCars() {
		return Cars;
	}
	public void setCars(List<CompareCarData> cars) {
		Cars = cars;
	}
	
	
}
