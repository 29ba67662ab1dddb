package enet.cnt.jdbc.dto;

import java.io.Serializable;

/**
 * <p>Description: Request 의 Input 정보와 데이타베이스 조회를 위한 조건정보를 전달하기 위해 사용 할 수 있는 DTO Interface 를 제공한다. </p>
 */
public interface Transferable extends Serializable {

}
