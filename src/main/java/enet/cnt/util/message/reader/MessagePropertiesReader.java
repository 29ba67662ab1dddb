/*
 * Turns each key of a Properties into a message id and its value into a Message template in the
 * target.
 */
package enet.cnt.util.message.reader;

import enet.cnt.util.message.Message;
import enet.cnt.util.message.MessageManager;
import enet.cnt.util.message.MessageReadException;
import enet.cnt.util.message.MessageReader;

import java.util.Iterator;
import java.util.Properties;

public class MessagePropertiesReader implements MessageReader{
    private Properties props;
    public MessagePropertiesReader(Properties props){
        this.props = props;
    }
    /**
     * Drops the Properties, so readMessages must run before close.
     */
    public void close() throws MessageReadException{
        props = null;
    }
    public void readMessages(MessageManager target) throws MessageReadException{
        // keySet holds only this object's own entries, not those of any default Properties behind
        // it.
        Iterator itsPropNames = props.keySet().iterator();
        while(itsPropNames.hasNext()){
            String propName = (String)itsPropNames.next();
            target.setMessage(propName, new Message(props.getProperty(propName)));
        }
    }
}
