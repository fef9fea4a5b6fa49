/*
 * Shows a support chat as a list of message rows, choosing one of two row layouts per message.
 * getItemViewType maps each bean's type text to send or receive. onCreateViewHolder inflates the
 * matching layout into its holder, and onBindViewHolder fills the avatar and message text. Both
 * holders look up the same view ids, so each layout must define them.
 */
package a11.myteam.com.myteam11v1.Adapters;

import a11.myteam.com.myteam11v1.Beans.SupportChatBean;
import a11.myteam.com.myteam11v1.R;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SupportChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public static final int ITEM_TYPE_SEND = 0;                                                              // Item type for send
    public static final int ITEM_TYPE_RECEIVE = 1;                                                           // Item type for receive
    /**
     * Kept by reference and read on every bind and count, so changes to the caller's list show
     * once the adapter is notified.
     */
    private List<SupportChatBean> chatBeen;
    public SupportChatAdapter(List<SupportChatBean> chatBeen) {
        this.chatBeen = chatBeen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { // Create new views (invoked by the layout manager)
        // Stays null only for an unknown type, which cannot occur because getItemViewType returns
        // just the two constants.
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_TYPE_SEND) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.support_recycler_view_item_list_send, parent, false);                                                                      // create a new view
            holder = new SendViewHolder(v);
        } else if (viewType == ITEM_TYPE_RECEIVE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.support_recycler_view_item_list_receive, parent, false);                                                                      // create a new view
            holder = new ReceiveViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {// - get element from your dataset at this position
        // Switching on the holder's own type keeps each cast in line with the layout chosen when
        // the holder was created.
        switch (holder.getItemViewType()) { // - replace the contents of the view with that element
            case ITEM_TYPE_SEND:
                SendViewHolder sendViewHolder = (SendViewHolder) holder;
                // Avatars are fixed resources: the launcher icon for sent messages and a user
                // drawable for received ones. No per-message image is used.
                sendViewHolder.getSendChatDp().setImageResource(R.mipmap.ic_launcher);
                sendViewHolder.getSendChatMsg().setText(chatBeen.get(position).getMsg());
                break;
            case ITEM_TYPE_RECEIVE:
                ReceiveViewHolder receiveViewHolder = (ReceiveViewHolder) holder;
                receiveViewHolder.getReceiveChatDp().setImageResource(R.drawable.user);
                receiveViewHolder.getReceiveChatMsg().setText(chatBeen.get(position).getMsg());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Case-insensitive, so "send" or "Send" also count as sent, and any other text, including
        // an empty one, is received. A null type throws here.
        return chatBeen.get(position).getType().equalsIgnoreCase("SEND") ? ITEM_TYPE_SEND : ITEM_TYPE_RECEIVE;
    }

    @Override
    public int getItemCount() {
        return chatBeen.size();
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    class SendViewHolder extends RecyclerView.ViewHolder {
        private TextView sendChatMsg;
        private CircleImageView sendChatDp;

        public SendViewHolder(View itemView) {
            super(itemView);
            sendChatMsg = (TextView) itemView.findViewById(R.id.support_chat_msg);
            sendChatDp = (CircleImageView) itemView.findViewById(R.id.support_chat_dp);
        }

        public TextView getSendChatMsg() {
            return sendChatMsg;
        }

        public CircleImageView getSendChatDp() {
            return sendChatDp;
        }
    }

    class ReceiveViewHolder extends RecyclerView.ViewHolder {
        private TextView receiveChatMsg;
        private CircleImageView receiveChatDp;

        public ReceiveViewHolder(View itemView) {
            super(itemView);
            receiveChatMsg = (TextView) itemView.findViewById(R.id.support_chat_msg);
            receiveChatDp = (CircleImageView) itemView.findViewById(R.id.support_chat_dp);
        }

        public TextView getReceiveChatMsg() {
            return receiveChatMsg;
        }

        public CircleImageView getReceiveChatDp() {
            return receiveChatDp;
        }
    }

}
