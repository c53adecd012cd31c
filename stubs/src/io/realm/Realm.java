// Stand-in for Realm (io.realm), a native database that can't be had here: the objects are kept in
// a small store of its own, in memory, one list per class in the order they were stored.
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<Class<?>, List<Object>> store = new HashMap<>();
    private static final Realm instance = new Realm();

    public static Realm getDefaultInstance() {
        return instance;
    }

    /**
     * Unlike Realm, no write transaction is needed, and the object itself is returned.
     */
    public <E> E copyToRealm(E object) {
        synchronized (store) {
            List<Object> objects = store.get(object.getClass());
            if (objects == null) {
                objects = new ArrayList<>();
                store.put(object.getClass(), objects);
            }
            objects.add(object);
        }
        return object;
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    @SuppressWarnings("unchecked")
    <E> RealmResults<E> all(Class<E> clazz) {
        RealmResults<E> results = new RealmResults<>();
        synchronized (store) {
            if (store.containsKey(clazz)) {
                results.addAll((List<E>) store.get(clazz));
            }
        }
        return results;
    }

    public void close() {
    }
}
