/*
 * Converts decoded response maps into chat objects. generateMessage fills a ChatMessageImpl with
 * text fields, an author built by UserHelper and a location taken from the same map.
 * generateChatSummary fills a ChatSummaryImpl with thread, recipient, counter and access-time
 * fields. Both walk the map's keys through ResponseHelper and skip keys they don't recognise.
 */
package gallerio.service.util;

import java.util.Map;

import gallerio.ChatMessage;
import gallerio.ChatSummary;
import gallerio.User;
import gallerio.service.ChatMessageImpl;
import gallerio.service.ChatSummaryImpl;

public class ChatHelper {

    private static final String AUTHOR_RESPONSE = "author";
    private static final String CONTENT_RESPONSE = "content";
    private static final String COUNT_TOTAL_RESPONSE = "count_total";
    private static final String COUNT_UNREAD_RESPONSE = "count_unread";
    private static final String CREATED_RESPONSE = "created";
    private static final String DESCRIPTION_RESPONSE = "description";
    private static final String ID_RESPONSE = "id";
    private static final String LAST_ACCESSED_RESPONSE = "last_accessed";
    private static final String LAST_POSTED_RESPONSE = "last_posted";
    private static final String RECIPIENT_RESPONSE = "recipient";
    private static final String RECIPIENT_TYPE_RESPONSE = "recipient_type";
    private static final String THREAD_ID_RESPONSE = "thread_id";
    private static final String TITLE_RESPONSE = "title";
    private static final String UID_RESPONSE = "uid";
    private static final String UPDATED_RESPONSE = "updated";

    /**
     * "updated" and "created" must be int strings; "30" parses, while "30.0" throws
     * NumberFormatException. Fields whose keys are missing keep ChatMessageImpl's defaults.
     */
    public static ChatMessage generateMessage(Object response, ResponseHelper responseHelper) {
        Map r = (Map) response;
        ChatMessageImpl message = new ChatMessageImpl();
        for (Object key : responseHelper.getKeys(r)) {
            Object value = responseHelper.getValue(r, key.toString());
            if (key.equals(ID_RESPONSE)) message.setId(value.toString());
            else if (key.equals(TITLE_RESPONSE)) message.setTitle(value.toString());
            else if (key.equals(CONTENT_RESPONSE)) message.setContent(value.toString());
            else if (key.equals(UID_RESPONSE)) message.setUid(value.toString());
            else if (key.equals(AUTHOR_RESPONSE)) {
                User u = UserHelper.generateUser(value, responseHelper);
                message.setAuthor(u);
            } else if (key.equals(UPDATED_RESPONSE)) message.setUpdated(Integer.valueOf(value.toString()));
            else if (key.equals(CREATED_RESPONSE)) message.setCreated(Integer.valueOf(value.toString()));
        }
        // Location is built after the key loop, from the whole message map rather than from a
        // nested key.
        message.setLocation(LocationHelper.generateLocation(response, responseHelper));
            
        return message;
    }
    
    /**
     * The summary carries no location. "recipient_type", "count_unread" and "count_total" go
     * through parseInt, and the two time fields go through Integer.valueOf. Both reject
     * non-integer text, so a "count_unread" of "3" gives 3 while an empty string throws
     * NumberFormatException.
     */
    public static ChatSummary generateChatSummary(Object response, ResponseHelper responseHelper) {
        Map r = (Map) response;
        ChatSummaryImpl cs = new ChatSummaryImpl();
        for (Object key : responseHelper.getKeys(r)) {
            Object value = responseHelper.getValue(r, key.toString());
            if (key.equals(THREAD_ID_RESPONSE)) cs.setThreadId(value.toString());
            else if (key.equals(UID_RESPONSE)) cs.setUid(value.toString());
            else if (key.equals(RECIPIENT_RESPONSE)) cs.setRecipient(value.toString());
            else if (key.equals(RECIPIENT_TYPE_RESPONSE)) cs.setRecipientType(Integer.parseInt(value.toString()));
            else if (key.equals(COUNT_UNREAD_RESPONSE)) cs.setCountUnread(Integer.parseInt(value.toString()));
            else if (key.equals(COUNT_TOTAL_RESPONSE)) cs.setCountTotal(Integer.parseInt(value.toString()));
            else if (key.equals(LAST_ACCESSED_RESPONSE)) cs.setLastAccessed(Integer.valueOf(value.toString()));
            else if (key.equals(LAST_POSTED_RESPONSE)) cs.setLastPosted(Integer.valueOf(value.toString()));
        }
        
        return cs;
    }
    
}
