/*
 * Shows the user's bank cards in a RecyclerView as swipeable rows, alternately red and blue, each
 * with a bank icon, bank name and masked card number. Two optional listeners are read at bind
 * time: one for taps and long presses on the row, and one for the swipe menu buttons. Both receive
 * the holder's current adapter position when clicked. removeCard and addCard change the list in
 * place and notify only the affected row, so the other rows keep their views.
 */
package com.dranoto.cwxlm.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.entity.resulte.BankCard;
import com.dranoto.cwxlm.listener.ItemActionListener;
import com.dranoto.cwxlm.util.BankIconUtil;
import com.dranoto.cwxlm.view.recyclerviews.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

public class BankCardAdapter extends RecyclerView.Adapter {
    private        ItemActionListener   itemClickListener;
    private        OnCardActionListener actionListener;
    /**
     * Starts as an empty list, so removeCard and addCard work before setCards is ever called.
     */
    private        List<BankCard>       cards = new ArrayList<>();
    private        Context              context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBankCardViewHolder((BankCardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBankCardViewHolder(parent, viewType);
    }

    public void setItemClickListener(ItemActionListener listener) {
        this.itemClickListener = listener;
    }

    public void setActionListener(OnCardActionListener listener) {
        this.actionListener = listener;
    }

    public BankCardAdapter(Context context) { this.context = context; }

    public List<BankCard> getCards() {
        return cards;
    }

    public void setCards(List<BankCard> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    /**
     * 创建 ViewHolder
     */
    public BankCardViewHolder createBankCardViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_bank_card_recy_item, parent, false);
        return new BankCardViewHolder(view);
    }

    /**
     * 绑定 ViewHolder
     */
    public void bindBankCardViewHolder(BankCardViewHolder holder, int position) {
        // Even positions get the red background and odd positions the blue one, so neighbouring
        // cards always differ. Position 3 gets blue, for example. Positions are never negative, so
        // one of the two branches always runs.
        if (position % 2 == 0) {
            holder.cardView.setBackgroundResource(R.drawable.shape_bank_card_bg_red);
        } else if (position % 2 == 1) {
            holder.cardView.setBackgroundResource(R.drawable.shape_bank_card_bg_blue);
        }
        BankCard bankCard   = cards.get(position);
        String   bankNumber = bankCard.getBank_number();
        String   bankName   = bankCard.getBank();
        // Swiping is re-enabled on every bind because the holder may be a recycled row.
        holder.swipeLayout.setSwipeEnable(true);

        // The menus are wired only if an action listener was already set when this row was bound.
        // A listener set later reaches only rows bound after that.
        if (holder.leftMenu != null && actionListener != null) {
            holder.leftMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The swipe menu is closed before the callback, so the row is no longer open
                    // when the listener acts on the card. The position is read at click time and
                    // not captured at bind time, because removals shift the rows.
                    holder.swipeLayout.close();
                    actionListener.onCardAction(v, holder.getAdapterPosition());
                }
            });
            holder.rightMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.swipeLayout.close();
                    actionListener.onCardAction(v, holder.getAdapterPosition());
                }
            });
        }
        // The icon resource is chosen from the bank name.
        holder.iconView.setImageResource(BankIconUtil.getIconRes(bankName));
        holder.nameView.setText(bankName);
        // Only the last four digits are shown, so the card number must be at least four characters
        // long. A number ending in 7890 shows as **** **** **** 7890.
        holder.numberView.setText("**** **** **** " + bankNumber.substring(bankNumber.length() - 4));

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(view,holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemClickListener.onItemLongClick(view,holder.getAdapterPosition());
                    // Returning true consumes the long press, so the row does not also receive a
                    // normal click.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    /**
     * An empty list is ignored. Otherwise the position must be within range, and only that row is
     * announced as removed.
     */
    public void removeCard(int adapterPosition) {
        if (cards.size() == 0) {
            return;
        }
        cards.remove(adapterPosition);
        notifyItemRemoved(adapterPosition);
    }

    /**
     * Inserts at the given index and announces just that row, so later rows shift down by one.
     */
    public void addCard(int index, BankCard card) {
        cards.add(index, card);
        notifyItemInserted(index);
    }

    class BankCardViewHolder extends RecyclerView.ViewHolder {
        private CardView        cardView;
        private ImageView       iconView;
        private TextView        nameView;
        private TextView        numberView;
        private final View      leftMenu;
        private final View      rightMenu;
        private final SwipeItemLayout swipeLayout;

        BankCardViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.bank_cardView);
            iconView = (ImageView) view.findViewById(R.id.iv_bank_card_icon);
            nameView = (TextView) view.findViewById(R.id.tv_bank_card_name);
            numberView = (TextView) view.findViewById(R.id.tv_bank_card_number);
            swipeLayout = (SwipeItemLayout) view.findViewById(R.id.swipe_layout);
            leftMenu = view.findViewById(R.id.left_menu);
            rightMenu = view.findViewById(R.id.right_menu);
        }
    }

    /**
     * Receives the tapped menu button and the row's adapter position, so the caller can tell the
     * left action from the right one.
     */
    public interface OnCardActionListener {
        void onCardAction(View v, int position);
    }
}
