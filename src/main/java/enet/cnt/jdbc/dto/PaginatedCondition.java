/*
 * Select condition that adds a page number and a row count.
 */
package enet.cnt.jdbc.dto;

public class PaginatedCondition extends SelectCondition implements Paginated {
	protected int page;
	protected int row;

	public PaginatedCondition(String propName) {
		super(propName);
	}

	/**
	 * The constructor does not call this, so page and row stay 0 until init sets them to page 1
	 * and 20 rows.
	 */
	public void init() {
		super.init();
		this.page = 1;
		this.row = 20;
	}

	/**
	 * Prints only page and row, not the class name and prefix that the superclass prints.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("\n page=").append(page);
		sb.append("\n row=").append(row);

		return sb.toString();
	}

	public int getPage() {
		return page;
	}

	public int getRow() {
		return row;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setRow(int row) {
		this.row = row;
	}

}
