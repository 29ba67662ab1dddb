/*
 * Loads each given properties file into its own Properties and hands it to
 * MessagePropertiesReader, so every key becomes a message id in the target. Files are read in
 * array order, and each file's stream is closed before its messages are stored.
 */
package enet.cnt.util.message.reader;

import enet.cnt.util.message.MessageManager;
import enet.cnt.util.message.MessageReadException;
import enet.cnt.util.message.MessageReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class MessagePopertiesFilesReader implements MessageReader {
    private File[] propFiles;
    public MessagePopertiesFilesReader(File[] propFiles){
        this.propFiles = propFiles;
    }
    public void readMessages(MessageManager target) throws MessageReadException{
        for(int i = 0; i < propFiles.length; i++){
            Properties prop = new Properties();
            try{
                FileInputStream fip = new FileInputStream(propFiles[i]);
                try{
                    prop.load(fip);
                } finally {
                    fip.close();
                }
            } catch (IOException e){
                // Covers a missing file as well as a failed load; messages from earlier files stay
                // in the target, and later files are not read.
                throw new MessageReadException("프로퍼티 파일 '" + propFiles[i].getAbsolutePath() + "'을 읽는데 실패했습니다.", e);
            }
            MessagePropertiesReader mpr = new MessagePropertiesReader(prop);
            try{
                mpr.readMessages(target);
            } finally {
                mpr.close();
            }
        }
    }
    /**
     * Holds no open resource, since each stream is closed inside readMessages.
     */
    public void close(){ }
}
