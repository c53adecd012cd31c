// Stand-in for Realm's query (io.realm): all objects of one class.
package io.realm;

public class RealmQuery<E> {
    private final Class<E> clazz;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmResults<E> findAll() {
        return Realm.getDefaultInstance().all(clazz);
    }
}
