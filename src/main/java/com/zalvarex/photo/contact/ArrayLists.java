/*
 * Holds contacts in a list that is kept sorted by pinyin and that only grows or shrinks one
 * element at a time. Elements are added with add and removed with remove(Object). The bulk and
 * index-based mutators always throw a RuntimeException, so callers cannot bypass that path. sort
 * orders the list with a shared PyComparator, and getSimpleContactById scans it for a user id.
 */
package com.zalvarex.photo.contact;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

public class ArrayLists<E> extends ArrayList<E> {
    private static final long serialVersionUID = 7136125303151240526L;
    /**
     * One comparator instance is reused for every sort call.
     */
    private PyComparator pyComparatornew = new PyComparator();
    private HashMap<String, ECContacts> indexed = new HashMap<String, ECContacts>();

    public ArrayLists() {
        super();
    }

    @Override
    public boolean add(E object) {
        super.add(object);
        return true;
    }

    @Override
    public void clear() {
        super.clear();
        try {
            indexed.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean remove(Object object) {
        boolean flag = super.remove(object);
        return flag;
    }

    /**
     * Linear scan that returns the first element whose user id equals id, or null when id is null
     * or nothing matches; each element is cast to ECContacts, so the list must hold only that
     * type.
     */
    public ECContacts getSimpleContactById(String id) {
        ECContacts friendContacts = null;
        for (int i = 0; i < size(); i++) {
            friendContacts = (ECContacts) this.get(i);
            if (id != null) {
                if (id.equals(friendContacts.getUserId())) {
                    break;
                }
            }
            // Reset on a miss, so running off the end of the loop yields null rather than the last
            // element.
            friendContacts = null;
        }
        return friendContacts;
    }

    @SuppressWarnings("unchecked")
    public void sort() {
        // The cast lets Collections.sort accept the pinyin comparator; it relies on the list
        // holding only ECContacts.
        Collections.sort((ArrayList<ECContacts>) this, pyComparatornew);
    }

    /**
     * 不允许调用
     */
    @Override
    public boolean addAll(Collection<? extends E> collection) {
        throw new RuntimeException("can't invoked this method.");
    }

    /**
     * 不允许调用
     */
    @Override
    public boolean addAll(int index, Collection<? extends E> collection) {
        throw new RuntimeException("can't invoked this method.");
    }

    /**
     * 不允许调用
     */
    @Override
    public E remove(int index) {
        throw new RuntimeException("can't invoked this method.");
    }

    /**
     * 不允许调用
     */
    @Override
    public boolean removeAll(Collection<?> collection) {
        throw new RuntimeException("can't invoked this method.");
    }

    /**
     * 不允许调用
     */
    @Override
    public boolean retainAll(Collection<?> collection) {
        throw new RuntimeException("can't invoked this method.");
    }
}
