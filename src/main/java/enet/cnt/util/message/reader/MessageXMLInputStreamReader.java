/*
 * Streams an XML message file through a SAX parser with external entities and external DTD loading
 * turned off. The handler keeps a stack of open category names, rebuilds the dotted id prefix
 * whenever a category starts or ends, gathers the text inside each message element and stores it,
 * trimmed, under the prefix plus the message name. Messages are written to the target as each one
 * ends, so a parse error leaves the earlier messages in place.
 */
package enet.cnt.util.message.reader;

import enet.cnt.util.message.Message;
import enet.cnt.util.message.MessageManager;
import enet.cnt.util.message.MessageReadException;
import enet.cnt.util.message.MessageReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MessageXMLInputStreamReader implements MessageReader{
    private InputStream is;
    private static class MessageSaxHandler extends DefaultHandler{
        private MessageManager target;
        /**
         * Stack of the names of the category elements currently open, outermost first.
         */
        private ArrayList categorys;
        private String messageIdPrefix;
        private String messageIdSuffix;
        private String tagBody;
        private MessageSaxHandler(MessageManager target){
            this.target = target;
            categorys = new ArrayList();
            messageIdPrefix = "";
            // Null until the first message starts, so text before any message is not gathered.
            messageIdSuffix = null;
            tagBody = "";
        }
        public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException{
            if("category".equals(qName)){
                categorys.add(atts.getValue("name"));
                setMessageIdPrefix();
            } else if("message".equals(qName)){
                // A message without a name attribute gets null here, so its text is not gathered
                // and it is stored under the prefix plus "null".
                messageIdSuffix = atts.getValue("name");
                tagBody = "";
            }
        }
        public void endElement(String uri, String localName, String qName) throws SAXException{
            if("category".equals(qName)){
                // Pops the innermost category; SAX reports well-formed nesting, so the stack
                // matches the open elements.
                categorys.remove(categorys.size() - 1);
                setMessageIdPrefix();
            } else if("message".equals(qName)){
                // An empty element gives the template "", which yields empty text.
                target.setMessage(messageIdPrefix+messageIdSuffix, new Message(tagBody.trim()));
                // Stays non-null after the first message, so later text outside messages also
                // goes into tagBody until the next message starts.
                messageIdSuffix = "";
            }
        }
        /**
         * Categories "user" and "login" give the prefix "user.login."; with no open category the
         * prefix is empty.
         */
        private void setMessageIdPrefix(){
            StringBuffer sb = new StringBuffer();
            Iterator categorysIts = categorys.iterator();
            while(categorysIts.hasNext()){
                sb.append(categorysIts.next());
                sb.append('.');
            }
            messageIdPrefix = sb.toString();
        }
        public void characters(char[] ch, int start, int length) throws SAXException{
            if(messageIdSuffix != null){
                // Text split across several calls, such as around entities, is gathered.
                tagBody = tagBody + new String(ch, start, length);
            }
        }
    }
    public MessageXMLInputStreamReader(InputStream is){
        this.is = is;
    }
    public void readMessages(MessageManager target) throws MessageReadException{
         SAXParserFactory spf = SAXParserFactory.newInstance();
         SAXParser sp;
         try{
              // 외부 엔티티 및 외부 DTD 로딩을 막음
              spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
              spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
              spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
              sp = spf.newSAXParser();
         } catch (Exception e){
              throw new MessageReadException("XML SAX 파서를 만들 수 없습니다.", e);
         }
         try{
              sp.parse(is, new MessageSaxHandler(target));
         } catch (Exception e){
              // Covers malformed XML and I/O errors; messages stored before the error remain in
              // the target.
              throw new MessageReadException("XML스트림으로 부터 메세지 정보를 읽고 파싱하는데 실패했습니다.", e);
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
