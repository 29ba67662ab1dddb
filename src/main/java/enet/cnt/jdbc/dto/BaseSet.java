/*
 * Holds paging figures for a result set (row count, first and last record number, total, page,
 * page count, rows per page) and an ordered list of CodeColumnInfo entries. The paging fields are
 * plain values; nothing here derives one from another. The code column list is created on the
 * first set call, so every reader treats a null list as empty.
 */
package enet.cnt.jdbc.dto;

import enet.cnt.util.vo.CodeColumnInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 페이지 처리를 위한 기본 정보 Bean
 */
public class BaseSet implements Serializable {
	private int size = 0;                        //Data size
	private int firstNo = 0;                 //First record Number
	private int lastNo = 0;                  //Last record Number
	private int total = 0;                   //Total record count
	private int page = 0;                    //Current page
	private int pages = 0;                   //Total page count
	private int rowPerPage = 0;              //Record / page
	/**
	 * Only read by toString; no method here assigns it, so it prints 0.
	 */
	private int current = 0;

	/**
	 * Raw list of CodeColumnInfo; stays null until setCodeColumnInfos or setCodeColumnInfo runs.
	 */
	private List codeColumnInfos;


	public BaseSet() {
	}


	public int getFirstNo() {
		return firstNo;
	}

	public void setFirstNo(int firstNo) {
		this.firstNo = firstNo;
	}

	public int getLastNo() {
		return lastNo;
	}

	public void setLastNo(int lastNo) {
		this.lastNo = lastNo;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public int getRowPerPage() {
		return rowPerPage;
	}

	public void setRowPerPage(int rowPerPage) {
		this.rowPerPage = rowPerPage;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	//--------------------------------[CodeColumnInfos]----------------------------------------

	/**
	 * 만약 code column 정보가 없는 경우, length 가 0인 빈 arary 를 return 한다.
	 */
	public CodeColumnInfo[] getCodeColumnInfos() {
		if (codeColumnInfos == null) {
			return new CodeColumnInfo[0];
		}
		// Builds a new array on each call, so changing the returned array leaves the stored list
		// as it was.
		return (CodeColumnInfo[]) codeColumnInfos.toArray(new CodeColumnInfo[codeColumnInfos.size()]);
	}

	public void setCodeColumnInfos(CodeColumnInfo[] codeColumnInfos) {
		// Reuses and clears any existing list, so this replaces all entries, unlike
		// setCodeColumnInfo, which appends.
		if (this.codeColumnInfos == null) {
			this.codeColumnInfos = new ArrayList();
		} else {
			this.codeColumnInfos.clear();
		}

		// A null array throws NullPointerException here, after the old entries are already
		// cleared.
		for (int i = 0; i < codeColumnInfos.length; i++) {
			this.codeColumnInfos.add(codeColumnInfos[i]);
		}
	}

	public CodeColumnInfo getCodeColumnInfo(int index) {
		// An index at or past the size gives null; a negative index passes this check and makes
		// get throw.
		if (codeColumnInfos != null && codeColumnInfos.size() > index) {
			return (CodeColumnInfo) codeColumnInfos.get(index);
		} else {
			return null;
		}
	}

	public CodeColumnInfo getCodeColumnInfo(String columnName) {
		if (codeColumnInfos == null || codeColumnInfos.size() == 0) {
			return null;
		}
		for (Iterator iterator = codeColumnInfos.iterator(); iterator.hasNext();) {
			CodeColumnInfo codeColumnInfo = (CodeColumnInfo) iterator.next();
			// Case-insensitive, and the first match wins, so if setCodeColumnInfo added a
			// duplicate name the earlier entry is returned; a null columnName throws here.
			if (columnName.equalsIgnoreCase(codeColumnInfo.getColumnName())) {
				return codeColumnInfo;
			}
		}
		return null;
	}

	public void setCodeColumnInfo(CodeColumnInfo codeColumnInfo) {
		if (codeColumnInfos == null) {
			this.codeColumnInfos = new ArrayList();
		}
		this.codeColumnInfos.add(codeColumnInfo);
	}


	public String toString() {
		return new StringBuffer()
			.append("size = ").append(size)
			.append(", firstNo = ").append(firstNo)
			.append(", lastNo = ").append(lastNo)
			.append(", total = ").append(total)
			.append(", page = ").append(page)
			.append(", pages = ").append(pages)
			.append(", rowPerPage = ").append(rowPerPage)
			.append(", current = ").append(current)
			.toString();
	}


}
