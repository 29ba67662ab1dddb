/*
 * Contract for a page number and a rows-per-page count.
 */
package enet.cnt.jdbc.dto;

public interface Paginated {

	public int getPage();
	public int getRow();
	public void setPage(int p);
	public void setRow(int r);

}
