package enet.cnt.jdbc.dto;

/**
 * 그리드 SaveStatus 값을 알기 위해서 선언된 interface
 */
public interface GridSaveProcessType {

	/**
	 * Values start at 1, so a byte left at 0 matches none of these process types.
	 */
	byte PROCESS_SELECT = 1;

	byte PROCESS_INSERT = 2;

	byte PROCESS_UPDATE = 3;

	byte PROCESS_DELETE = 4;

    /**
     * Name of the field that carries one of the process type values above.
     */
    String DATA_FLAG_COL = "processType";
}
