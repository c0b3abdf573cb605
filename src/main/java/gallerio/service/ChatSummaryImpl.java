/*
 * Holds the summary figures for one chat thread as plain fields behind the ChatSummary getters,
 * with setters to fill them in. No field is checked or derived from another. countUnread is not
 * held at or below countTotal, and recipientType stores any int it is given.
 */
package gallerio.service;

import gallerio.ChatSummary;

public class ChatSummaryImpl implements ChatSummary {
    private String threadId;
    private String uid;
    private String recipient;
    private int recipientType;
    private int countUnread;
    private int countTotal;
    /**
     * lastAccessed and lastPosted are ints stored exactly as given. Nothing here converts them or
     * ties them to each other, so lastPosted may be earlier or later than lastAccessed.
     */
    private int lastAccessed;
    private int lastPosted;

    @Override
    public String getThreadId() {
        return threadId;
    }

    public void setThreadId (String threadId) {
        this.threadId = threadId;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public void setUid (String uid) {
        this.uid = uid;
    }

    @Override
    public String getRecipient() {
        return recipient;
    }

    public void setRecipient (String recipient) {
        this.recipient = recipient;
    }

    @Override
    public int getRecipientType() {
        return recipientType;
    }

    public void setRecipientType (int recipientType) {
        this.recipientType = recipientType;
    }

    @Override
    public int getCountUnread() {
        return countUnread;
    }

    public void setCountUnread (int countUnread) {
        this.countUnread = countUnread;
    }

    @Override
    public int getCountTotal() {
        return countTotal;
    }

    public void setCountTotal (int countTotal) {
        this.countTotal = countTotal;
    }

    @Override
    public int getLastAccessed() {
        return lastAccessed;
    }

    public void setLastAccessed (int lastAccessed) {
        this.lastAccessed = lastAccessed;
    }

    @Override
    public int getLastPosted() {
        return lastPosted;
    }

    public void setLastPosted (int lastPosted) {
        this.lastPosted = lastPosted;
    }

}
