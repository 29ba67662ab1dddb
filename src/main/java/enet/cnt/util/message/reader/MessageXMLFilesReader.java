/*
 * Parses each given XML file in turn with MessageXMLInputStreamReader, which stores the messages
 * in the target; its close, called in the finally block, closes the file stream.
 */
package enet.cnt.util.message.reader;

import enet.cnt.util.message.MessageManager;
import enet.cnt.util.message.MessageReadException;
import enet.cnt.util.message.MessageReader;

import java.io.File;
import java.io.FileInputStream;

public class MessageXMLFilesReader implements MessageReader {
    private File[] xmlFiles;
    public MessageXMLFilesReader(File[] xmlFiles){
        this.xmlFiles = xmlFiles;
    }
    public void readMessages(MessageManager target) throws MessageReadException{
        for(int i = 0; i < xmlFiles.length; i++){
            MessageXMLInputStreamReader mxisr;
            try{
                mxisr = new MessageXMLInputStreamReader(new FileInputStream(xmlFiles[i]));
            } catch (Exception e){
                throw new MessageReadException("XML파일 '" + xmlFiles[i].getAbsolutePath() + "'을 읽고 파싱하는데 실패했습니다.", e);
            }
            try{
                mxisr.readMessages(target);
            } finally {
                mxisr.close();
            }
        }
    }
    public void close() throws MessageReadException{
        // Releases the array only, since no stream stays open between files.
        xmlFiles = null;
    }
}
