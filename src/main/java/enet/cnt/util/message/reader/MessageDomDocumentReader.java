/*
 * Copies messages from a parsed DOM Document into a MessageManager. Each messages element is
 * scanned for its direct category children, and each category recursively adds its name and a dot
 * to the id prefix before storing its direct message children under that prefix plus the message's
 * name attribute.
 */
package enet.cnt.util.message.reader;

import enet.cnt.util.message.Message;
import enet.cnt.util.message.MessageManager;
import enet.cnt.util.message.MessageReadException;
import enet.cnt.util.message.MessageReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MessageDomDocumentReader implements MessageReader{
    private Document doc;
    public MessageDomDocumentReader(Document doc){
        this.doc = doc;
    }
    public void readMessages(MessageManager target) throws MessageReadException{
        // Matches messages elements at any depth, not only at the document root.
        NodeList messagesNodes = doc.getElementsByTagName("messages");
        int messagesNodesSize = messagesNodes.getLength();
        for(int i = 0; i < messagesNodesSize; i++){
            NodeList categoryNodes = ((Element)messagesNodes.item(i)).getElementsByTagName("category");
            // Reads every category directly under messages element i.
            for(int j = 0; j < categoryNodes.getLength(); j++){
                if(categoryNodes.item(j).getParentNode() == messagesNodes.item(i))
                    readMessages(target, "", ((Element)categoryNodes.item(j)));
            }
        }

    }
    private void readMessages(MessageManager target, String messageIdPrefix, Element parentElement) throws MessageReadException{
        // Categories "user" then "login" holding message "fail" give the id "user.login.fail"; a
        // missing name attribute reads as an empty string and adds only a dot.
        messageIdPrefix = messageIdPrefix + parentElement.getAttribute("name") + ".";
        // getElementsByTagName returns all descendants, so only direct children are read.
        NodeList categoryNodes = parentElement.getElementsByTagName("category");
        int categoryNodesSize = categoryNodes.getLength();
        for(int i = 0; i < categoryNodesSize; i++){
            if(categoryNodes.item(i).getParentNode() == parentElement)
                readMessages(target, messageIdPrefix, ((Element)categoryNodes.item(i)));
        }
        NodeList messageNodes = parentElement.getElementsByTagName("message");
        int messageNodesSize = messageNodes.getLength();
        for(int i = 0; i < messageNodesSize; i++){
            Element messageElement = ((Element)messageNodes.item(i));
            if(messageElement.getParentNode() != parentElement)
                continue;
            // The text of all child nodes is the body; a message without children becomes an
            // empty Message.
            Node bodyNode = messageElement.getFirstChild();
            String messageSrcStr;
            if(bodyNode == null){
                messageSrcStr = null;
            } else {
                // Text of nested elements is included and nothing is trimmed, so whitespace around
                // the body stays in the template.
                messageSrcStr = messageElement.getTextContent();
            }
            target.setMessage(messageIdPrefix + messageElement.getAttribute("name"), new Message(messageSrcStr));
        }
    }
    /**
     * Only drops the Document, so readMessages has to run before close.
     */
    public void close() throws MessageReadException{
        doc = null; // Document 는 별도로 닫지 않아도 됨. 때문에 그 인터페이스에 close 메소드가 없는것임.
    }
}
