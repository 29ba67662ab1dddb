/*
 * Keeps named sets of message templates in a static registry, each set being a MessageManager
 * filled by a MessageReader. The default set, stored under the empty id, is loaded when the class
 * initializes, from the classpath XML resource if present and otherwise from the properties
 * resource. Callers get a set with getInstance and turn an id plus arguments into text with
 * getMessageText.
 */
package enet.cnt.util.message;

import enet.cnt.lang.MessageException;
import enet.cnt.util.message.reader.MessagePropertiesInputStreamReader;
import enet.cnt.util.message.reader.MessageXMLInputStreamReader;

import java.io.InputStream;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class MessageManager {

    // 로거 설정
    private static final Logger log = Logger.getLogger(MessageManager.class);

    public static final String DEFAULT_XML_MESSAGE_RESOURCE_PATH = "/default_message.xml";
    public static final String DEFAULT_PROPERTIRS_MESSAGE_RESOURCE_PATH = "/default_message.properties";

    /**
     * Maps a set id to its MessageManager; getInstance returns null for an id that was never
     * loaded.
     */
    private static HashMap messageManagers = new HashMap();

    /**
     * Maps a message id to its Message; a later setMessage with the same id replaces the earlier
     * one.
     */
    private HashMap messages = new HashMap();

    static{
        // A failure is only logged, so getInstance() returns null if the default set could not be
        // read.
        try{
            doLoadMessages();
        } catch(Throwable t){
            log.error("기본 메세지를 읽는데 실패 했습니다.", t);
        }
    }

    // 디폴트 생성자를 private 으로 만들어 둠.
    private MessageManager(){
    }
    public void setMessage(String messageId, Message message){
        messages.put(messageId, message);
    }
    public String getMessageText(String messageId){
        return getMessageText(messageId, null);
    }
    public String getMessageText(String messageId, String[] messageArguments){
        Message msg = (Message)messages.get(messageId);
        if(msg == null){
            // An unknown id comes back as its own name between double question marks, e.g.
            // "??a.b??", instead of failing.
            return "??" + messageId + "??";
        }
        return msg.getText(messageArguments);
    }
    public String getMessageText(MessageException msgEx){
        return getMessageText(msgEx.getMessage(), msgEx.getMessageParams());
    }
    public static void doLoadMessages() throws MessageReadException{
        MessageReader mr = null;
        InputStream is = null;
        is = MessageManager.class.getResourceAsStream(DEFAULT_XML_MESSAGE_RESOURCE_PATH);
        if(is != null){
            mr = new MessageXMLInputStreamReader(is);
        }
        // The properties resource is tried only when no XML resource was found.
        if(mr == null) is = MessageManager.class.getResourceAsStream(DEFAULT_PROPERTIRS_MESSAGE_RESOURCE_PATH);
        if(mr == null && is != null){
            mr = new MessagePropertiesInputStreamReader(is);
        }
        if(mr == null){
            throw new MessageReadException("디폴트 메세지 파일 '" + DEFAULT_XML_MESSAGE_RESOURCE_PATH + "' 혹은 '" + DEFAULT_PROPERTIRS_MESSAGE_RESOURCE_PATH + "'이 존재하지 않습니다.");
        }
        MessageManager newMm = new MessageManager();
        try{
            mr.readMessages(newMm);
        } finally {
            mr.close();
        }
        // The registry entry is replaced only after reading succeeds; if readMessages throws, the
        // previous default set stays.
        messageManagers.put("", newMm);
    }
    public static void doLoadMessages(String messagesId, MessageReader reader) throws MessageReadException{
        MessageManager newMm = new MessageManager();
        try{
            reader.readMessages(newMm);
        } finally {
            reader.close();
        }
        messageManagers.put(messagesId, newMm);
    }
    public static MessageManager getInstance(){
        return getInstance("");
    }
    public static MessageManager getInstance(String messagesId){
        return (MessageManager)messageManagers.get(messagesId);
    }
}
