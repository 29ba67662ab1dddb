package enet.cnt.sql;

import java.io.Serializable;

/**
 * <p>parameterized SQL의 {key} 자리에 대치할 파라미터 하나(키와 값)</p>
 */
public class SqlParam implements Serializable {
    /** 파라미터 키 */
    private String key;

    /** 파라미터 값 */
    private Object value;

    /**
     * @param key   파라미터 키
     * @param value 파라미터 값
     */
    public SqlParam(String key, Object value) {
        // The key is the name inside the braces, for example "deptNo" for {deptNo}.
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
