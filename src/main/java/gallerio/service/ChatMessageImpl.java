/*
 * Holds a chat message's text and type on top of what ContentImpl provides. The type starts as
 * TYPE.MESSAGE until setType changes it.
 */
package gallerio.service;

import gallerio.ChatMessage;

public class ChatMessageImpl extends ContentImpl implements ChatMessage {
    private String content = null;
    private String title = null;

    private TYPE type = TYPE.MESSAGE;

    @Override
    public String getContent() {
        return content;
    }

    public void setContent (String content) {
        this.content = content;
    }

    @Override
    public TYPE getType() {
        return type;
    }

    public void setType (TYPE type) {
        this.type  = type;
    }

}
