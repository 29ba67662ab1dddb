/*
 * Parses a template once into literal fragments and the argument numbers written as {n} markers
 * between them; getText then joins the fragments and puts the chosen arguments into the gaps.
 * Backslash escapes are removed from each fragment while the template is parsed, so getText does
 * no parsing of its own.
 */
package enet.cnt.util.message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Message{
    private static final Pattern PTN_MSG_ARG = Pattern.compile("\\{[0-9]+\\}");
    private static final Pattern PTN_MSG_ARG_ESC = Pattern.compile("\\\\(.)");
    /**
     * Holds one more entry than messageArgumentIndexs, because the text after the last marker is
     * also a fragment; for a null template both arrays are empty.
     */
    private String[] messageFragments;
    private int[] messageArgumentIndexs;
    public Message(String messageSrcStr){
        setMessage(messageSrcStr);
    }
    private void setMessage(String messageSrcStr){
        if(messageSrcStr == null){
            messageFragments = new String[0];
            messageArgumentIndexs = new int[0];
            return;
        }
        // Trailing empty strings are kept, so a template ending in "{0}" yields one fragment per
        // marker plus an empty last one, and every marker is kept.
        String[] newMsgFms = PTN_MSG_ARG.split(messageSrcStr, -1);
        for(int i = 0; i < newMsgFms.length; i++){
            newMsgFms[i] = unEscapeMessageArgument(newMsgFms[i]);
        }
        ArrayList msgsArgIdxs = new ArrayList();
        Matcher mam = PTN_MSG_ARG.matcher(messageSrcStr);
        while(mam.find()){
            msgsArgIdxs.add(messageSrcStr.substring(mam.start() + 1, mam.end() - 1));
        }
        int[] newMsgArgIdxs = new int[msgsArgIdxs.size()];
        Iterator itArgIdxs = msgsArgIdxs.iterator();
        for(int argIndex = 0; itArgIdxs.hasNext(); argIndex++){
            // A marker number beyond the int range makes parseInt throw NumberFormatException out
            // of the constructor.
            newMsgArgIdxs[argIndex] = Integer.parseInt((String)itArgIdxs.next());
        }
        messageFragments = newMsgFms;
        messageArgumentIndexs = newMsgArgIdxs;
    }
    private String unEscapeMessageArgument(String messageFragment){
        Matcher mam = PTN_MSG_ARG_ESC.matcher(messageFragment);
        StringBuffer sb = new StringBuffer();
        while(mam.find()){
            // Keeps only the escaped character, e.g. "a\\b" becomes "ab"; a kept "$" or backslash
            // is quoted, so it stays plain text.
            mam.appendReplacement(sb, Matcher.quoteReplacement(messageFragment.substring(mam.start(1), mam.end(1))));
        }
        mam.appendTail(sb);
        return sb.toString();
    }
    public String getText(){
        return getText(null);
    }
    /**
     * For "Hi {0}, {1}!" the fragments are "Hi ", ", " and "!" with indexes 0 and 1, so args
     * {"A","B"} give "Hi A, B!", while null args drop the markers and give "Hi , !".
     */
    public String getText(String[] args){
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < messageFragments.length; i++){
            sb.append(messageFragments[i]);
            if(args != null){
                String argText;
                // The last fragment has no marker after it, so nothing is added.
                if(i >= messageArgumentIndexs.length){
                    argText = "";
                } else {
                    try{
                        argText = args[messageArgumentIndexs[i]];
                    } catch (IndexOutOfBoundsException e){
                        argText = null;
                    }
                }
                sb.append(argText);
            }
        }
        return sb.toString();
    }
}
