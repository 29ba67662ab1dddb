/*
 * Reads one properties stream into a Properties and stores each entry through
 * MessagePropertiesReader; MessageManager uses it for the default properties resource.
 */
package enet.cnt.util.message.reader;

import enet.cnt.util.message.MessageManager;
import enet.cnt.util.message.MessageReadException;
import enet.cnt.util.message.MessageReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MessagePropertiesInputStreamReader implements MessageReader{
    private InputStream is;
    public MessagePropertiesInputStreamReader(InputStream is){
        this.is = is;
    }
    /**
     * Does not close the stream, so the caller must call close afterwards, as MessageManager does
     * in a finally block.
     */
    public void readMessages(MessageManager target) throws MessageReadException{
        Properties prop = new Properties();
        try{
            prop.load(is);
        } catch (IOException e){
            throw new MessageReadException("스트림으로 부터 메세지 프로퍼티를 읽는데 실패했습니다.", e);
        }
        MessagePropertiesReader mpr = new MessagePropertiesReader(prop);
        try{
            mpr.readMessages(target);
        } finally {
            mpr.close();
        }
    }
    public void close() throws MessageReadException {
        try{
            is.close();
        } catch (IOException e){
            throw new MessageReadException("사용한 InputStream을 닫는데 실패했습니다.", e);
        }
    }
}
