package enet.cnt.util.message;

/**
 * Fills a MessageManager from one source; callers close it after readMessages, even on failure.
 */
public interface MessageReader {
    /**
    스트림으로 부터 메세지 정보를 읽어 들입니다.
    @param target 읽음을 설정할 대상
    @throws MessageReadException 메세지 읽기 실패
    */
    public void readMessages(MessageManager target) throws MessageReadException;
    /**
    스트림을 닫습니다.
    @throws MessageReadException 사용한 스트림을 닫는데 실패했습니다.
    */
    public void close() throws MessageReadException;
}
