/*
 * Read-only pair of a chat message text and its type string.
 */
package a11.myteam.com.myteam11v1.Beans;

public class SupportChatBean {
    private String msg, type;

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }
}
