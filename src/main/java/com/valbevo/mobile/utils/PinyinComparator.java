package com.valbevo.mobile.utils;

import com.valbevo.mobile.bean.IDBSortModel;

import java.util.Comparator;

/**
 * Orders brands by their index letter A-Z, with "#" (names not starting with a letter) last.
 * Brands with the same letter keep their order (Collections.sort is stable).
 */
public class PinyinComparator implements Comparator<IDBSortModel> {

    @Override
    public int compare(IDBSortModel o1, IDBSortModel o2) {
        String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        boolean other1 = "#".equals(l1);
        boolean other2 = "#".equals(l2);
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        return l1.compareTo(l2);
    }
}
