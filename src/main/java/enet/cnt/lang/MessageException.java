package enet.cnt.lang;

/**
 * Exception whose message is a message id; the message arguments travel with it, so that
 * MessageManager.getMessageText(MessageException) can give the message text.
 */
public class MessageException extends Exception {
    /**
     * Stays null when built with the id-only constructor.
     */
    private String[] messageParams;

    public MessageException(String messageId) {
        super(messageId);
    }

    /**
     * The array is stored as given, not copied.
     */
    public MessageException(String messageId, String[] messageParams) {
        super(messageId);
        this.messageParams = messageParams;
    }

    public String[] getMessageParams() {
        return messageParams;
    }
}
