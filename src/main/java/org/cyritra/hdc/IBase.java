/*
 * Shared by every event builder interface here; commit(Context) is the call that ends each chain
 * of setters.
 */
package org.cyritra.hdc;

import android.content.Context;

public interface IBase {
    public void commit(Context context);
}
