/*
 * Hands out increasing numeric ids for objects and keeps each object in a shared map until it is
 * taken back by its id.
 */
package com.zz.sdk2.api;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class ObjectRegistry {

    private static AtomicLong idCounter = new AtomicLong(0);
    private static Map pending = Collections.synchronizedMap(new HashMap());

    public static synchronized long register(Object obj) {
        // A null object is not stored and gets id 0; real ids start at 1.
        long id = 0;
        if (obj != null) {
            id = idCounter.incrementAndGet();
            pending.put(id, obj);
        }
        return id;
    }

    public static synchronized Object unregister(long id, Class expectedClass) {
        // expectedClass is not checked. An unknown or already removed id returns null.
        return pending.remove(id);
    }

}
