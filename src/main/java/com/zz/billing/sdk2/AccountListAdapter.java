/*
 * Backs the saved-account dropdown with a list of Session objects, drawing each as a row with the
 * login name and a delete icon. Tapping the icon runs a RemoveItemClickListener, which calls
 * removeItem. removeItem deletes the account through SessionManager, and only after that succeeds
 * does it drop the row and refresh the list. The filter matches typed text against each item's
 * lowercase toString, by a prefix of the whole string or of any word, and works on a copy of the
 * list taken under the lock.
 */
package com.zz.billing.sdk2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zz.sdk2.api.PrefsUtil;
import com.zz.sdk2.api.SessionManager;
import com.zz.sdk2.session.Session;

import java.util.ArrayList;
import java.util.List;

public class AccountListAdapter extends BaseAdapter implements Filterable {

    /**
     * Guards the copies the filter makes and the removal of a row; other reads do not take it.
     */
    private final Object lock = new Object();
    /**
     * The list comes from the caller and is used directly, not copied. getCount, getItem and
     * getView read it without taking the lock.
     */
    private List items;
    private Context context;
    private AccountFilter filter;

    public AccountListAdapter(final Context context, final List items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Removes the row only when it holds a Session with a non-null login name and SessionManager
     * reports the stored account deleted. In every other case the list and the view stay
     * unchanged.
     */
    final void removeItem(final int position) {
        Object item = getItem(position);
        if (item instanceof Session) {
            String loginName = ((Session) item).loginName;
            if ((null != loginName) && SessionManager.getInstance(context).deleteAccount(loginName)) {
                synchronized (lock) {
                    items.remove(position);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns null when the row is not a Session, so callers such as the item click listener must
     * handle null.
     */
    public String getAccountName(final int position) {
        String name = null;
        Object item = getItem(position);
        if (item instanceof Session) {
            name = ((Session) item).loginName;
        }
        return name;
    }

    public String getAccountPassword(final int position) {
        String password = null;
        Object item = getItem(position);
        if (item instanceof Session) {
            password = ((Session) item).password;
        }
        return password;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new AccountFilter();
        }
        return filter;
    }

    @Override
    public Object getItem(final int position) {
        // Throws IndexOutOfBoundsException for a position outside 0..getCount()-1, so the name and
        // password helpers and removeItem throw for such a position too.
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Ids are positions, so after a removal the id of every later row drops by one.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A new row is built on every call and convertView is not reused, so each row gets a
        // listener bound to its current position.
        LinearLayout ll = new LinearLayout(context);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        TextView textView = new TextView(context);
        textView.setSingleLine();
        textView.setEllipsize(TruncateAt.END);
        Object item = getItem(position);
        if (item instanceof Session) {
            Session session = (Session) item;
            if (!TextUtils.isEmpty(session.loginName)) {
                textView.setText(session.loginName);
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(Color.BLACK);
        }
        
        // Width 0 with weight 1 gives the name all the width left after the delete icon. The
        // height is 30dp converted to pixels, with an 8dp left margin.
        LinearLayout.LayoutParams tvLlp = new LinearLayout.LayoutParams(0, PrefsUtil.dpToPx(context, 30), 1.f);
        tvLlp.leftMargin = PrefsUtil.dpToPx(context, 8);
        ll.addView(textView, tvLlp);

        FrameLayout fl = new FrameLayout(context);
        ImageView imageView = new ImageView(context);
        fl.setPadding(PrefsUtil.dpToPx(context, 5), PrefsUtil.dpToPx(context, 5), PrefsUtil.dpToPx(context, 7),
                PrefsUtil.dpToPx(context, 5));
        fl.addView(imageView, new FrameLayout.LayoutParams(PrefsUtil.dpToPx(context, 15), PrefsUtil.dpToPx(context, 15)));
        imageView.setClickable(true);
        imageView.setBackgroundResource(R.drawable.com_zz_sdk_del_default);
        // The listener keeps this position from bind time. The redraw that notifyDataSetChanged
        // triggers after a removal binds new listeners with updated positions.
        imageView.setOnClickListener(new RemoveItemClickListener(this, position));
        ll.addView(fl);

        return ll;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * The framework runs performFiltering on a worker thread and reports the outcome through
     * publishResults.
     */
    private class AccountFilter extends Filter {

        @Override
        protected FilterResults performFiltering(final CharSequence constraint) {
            FilterResults result = new FilterResults();
            // A null or empty constraint matches every item and returns them as a copy.
            if (constraint == null || constraint.length() == 0) {
                List<Object> values;
                synchronized (lock) {
                    values = new ArrayList<Object>(items);
                }
                result.values = values;
                result.count = values.size();
            } else {
                String prefixString = constraint.toString().toLowerCase();
                List<Object> newValues = new ArrayList<Object>();
                List<Object> values;
                synchronized (lock) {
                    values = new ArrayList<Object>(items);
                }
                // Example: with constraint "sm", the item "john smith" fails the whole-string
                // test, but its word "smith" starts with "sm". The item is added once, because the
                // break stops the word loop.
                for (Object value : values) {
                    String item = value.toString().toLowerCase();
                    // First match against the whole, non-splitted value
                    if (item.startsWith(prefixString)) {
                        newValues.add(value);
                    } else {
                        // Splits on single spaces only, so tabs or other separators do not start a
                        // new word.
                        String[] words = item.split(" ");
                        for (String word : words) {
                            if (word.startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }
                result.values = newValues;
                result.count = newValues.size();
            }
            return result;
        }

        @SuppressWarnings("rawtypes")
        @Override
        protected void publishResults(final CharSequence constraint, final FilterResults results) {
            // A positive count reports a change. A count of zero, including an empty list,
            // invalidates the data set.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
