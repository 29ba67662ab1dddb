/*
 * Checked exception for a message source that is missing or fails to read, parse or close.
 */
package enet.cnt.util.message;

public class MessageReadException extends Exception{
    public MessageReadException(String s){
        super(s);
    }
    public MessageReadException(String s, Throwable t){
        super(s, t);
    }
}
