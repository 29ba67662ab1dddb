package enet.cnt.jdbc.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 조회 결과의 Bean 들을 행 순서대로 담는 BaseSet
 */
public class BeanSet extends BaseSet {

	private List rows = new ArrayList();

	public BeanSet() {
	}

	public void addRow(Object row) {
		rows.add(row);
	}

	/**
	 * 추가된 순서대로의 Bean 목록
	 */
	public List getRows() {
		// This returns the held list itself, so changes a caller makes to it show in this set.
		return rows;
	}
}
