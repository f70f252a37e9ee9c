/*
 * Merges pay items whose channels share a parent into one selectable entry, and leaves items
 * without a parent as they are. groupItems builds the list, and addItem renames children whose
 * names clash. The UI shows getNames and calls select with an index. Until then, getPayType
 * reports the parent channel and asItem returns null.
 */
package com.zz.sdk2.session;

import android.content.Context;

import com.zz.sdk2.api.CurrencyUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Groups available pay items that share the same parent channel
public class BillingOption extends PayItem {
    /**
     * Used only to look up currency symbols when renaming clashing children.
     */
    private Context context;
    /**
     * Children in the order they were added. The list is never empty, since the constructor adds
     * the first child. getNames and select use the same indices.
     */
    private List items;
    private PayItem selected;
    /**
     * Stays -1 until select is called. It may hold an out-of-range index, which getSelectedIndex
     * reports as -1.
     */
    private int selectedIndex;

	public BillingOption(PayItem item, Context context) {
		payType = item.payType.getParent();
        this.context = context;
        items = new ArrayList(1);
		items.add(item);
        selectedIndex = -1;
    }

    /**
     * Keeps only available items and preserves the order of first appearance, so a group takes the
     * position of its first child. For items A (parent P), B (no parent) and C (parent P), the
     * result is [group P with A and C, B]. A null array gives an empty list.
     */
    public static List groupItems(PayItem[] payItems, Context context) {
        List listItems = new ArrayList();
        if (payItems != null) {
            List optionItems = new ArrayList();
			
			for (PayItem childItem : payItems) {
                if (!childItem.isAvailable()) {
                    continue;
                }

                PaymentChannel type = childItem.payType.getParent();
                if (type == null) {
					listItems.add(childItem);
                    continue;
                }

                BillingOption option = null;
                for (Iterator it = optionItems.iterator(); it.hasNext(); ) {
                    BillingOption temp = (BillingOption) it.next();
					if (temp.payType == type) {
                        option = temp;
                        break;
                    }
                }

                if (option == null) {
					option = new BillingOption(childItem, context);
                    optionItems.add(option);
                    listItems.add(option);
				} else {
					option.addItem(childItem);
                }
            }
        }
		return listItems;
    }

	// Items with equal names get their amount and currency appended to tell them apart
	private void addItem(PayItem childItem) {
        // Matching ignores case and compares against names as they are currently stored. Example:
        // an existing "Card" of amount 10.0 and a new "card" of amount 20.0 become Card(10.0S) and
        // card(20.0S), where S is the local symbol of each item's currency.
        String newName = childItem.getName();
        for (Iterator it = items.iterator(); it.hasNext(); ) {
			PayItem item = (PayItem) it.next();
            if (item.getName().equalsIgnoreCase(newName)) {
                String name = item.getName();
                name += "(";
                name += item.asItem().amount;
                name += CurrencyUtil.toLocalCurrencySymbol(context, item.asItem().currency);
                name += ")";
				item.setName(name);

                name = newName;
                name += "(";
                name += childItem.asItem().amount;
				name += CurrencyUtil.toLocalCurrencySymbol(context, childItem.asItem().currency);
                name += ")";
                newName = name;
				childItem.setName(newName);
            }
        }
		items.add(childItem);
    }

    public void select(int index) {
		if (index >= 0 && index < items.size()) {
			selected = (PayItem) items.get(index);
        } else {
            selected = null;
        }
        selectedIndex = index;
    }

    @Override
    public PaymentChannel getPayType() {
        return selected == null ? payType :
                selected.getPayType();
    }
    @Override
    public PayItem asItem() {
        return selected == null ? null :
                selected.asItem();
    }

    public CharSequence[] getNames() {
        int size = items.size();
        String[] seq = new String[size];
        for (int i = 0; i < size; i++) {
			PayItem item = (PayItem) items.get(i);
            seq[i] = item.getName();
        }
        return seq;
    }

    public int getSelectedIndex() {
        return (selectedIndex >= 0 && selectedIndex < items.size()) ?
                selectedIndex : -1;

    }
}
