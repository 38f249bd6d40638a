/*
 * Orders ECContacts for the pinyin-sorted contact list used by ArrayLists.sort. compare first
 * sends contacts with no pinyin string to the end. It then compares the first letter of the first
 * pinyin syllable, and breaks ties on whether the user name starts with an ASCII letter, on the
 * full pinyin and on the first character's code. The private string compare and changeASCII supply
 * a case-insensitive ordering in which letters come before digits and punctuation.
 */
package com.zalvarex.photo.contact;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 功能：联系人拼音比较器
 */
public class PyComparator implements Comparator<ECContacts>, Serializable {

    private static final long serialVersionUID = 4812257326087439258L;


    public PyComparator() {

    }

    @Override
    public int compare(ECContacts contact1, ECContacts contact2) {
        int result = -1;
        String name1 = contact1.getQpNameStr();
        String name2 = contact2.getQpNameStr();

        // Two empty pinyin strings are equal, and a single empty one sorts after the other, so
        // contacts without pinyin go last.
        if ((name1 == null || name1.length() == 0) && (name2 == null || name2.length() == 0)) {
            return 0;
        }
        if (name1 == null || name1.length() == 0) {
            return 1;
        }
        if (name2 == null || name2.length() == 0) {
            return -1;
        }

        // On a first-initial tie, e.g. "li" against "liu" for 'l', the order falls through to the
        // user-name checks below.
        if (compare(contact1.getQpName()[0].substring(0, 1), contact2.getQpName()[0].substring(0,  1)) != 0) {
            result = compare(contact1.getQpName()[0].substring(0, 1), contact2.getQpName()[0].substring(0,  1));
        } else {
            // Assumes a non-empty user name; charAt(0) fails on an empty one.
            char firstChar1 = contact1.getUserName().charAt(0);
            char firstChar2 = contact2.getUserName().charAt(0);
            boolean f1 = false;
            boolean f2 = false;
            // A name that starts with an ASCII letter sorts before one that does not when both
            // share a pinyin initial.
            if (('a' <= firstChar1 && firstChar1 <= 'z') || ('A' <= firstChar1 && firstChar1 <= 'Z')) {
                f1 = true;
            }
            if (('a' <= firstChar2 && firstChar2 <= 'z') || ('A' <= firstChar2 && firstChar2 <= 'Z')) {
                f2 = true;
            }
            //同为字母
            if (f1 && f2) {
                result = compare(name1, name2);
                //不同为字母并第一个是字母并第二个不是字母：第一个字为在前（比较字符的ASII码）
            } else if (f1 && !f2) {
                result = -1;
            } else if (!f1 && f2) {
                result = 1;
            } else {
                //不同为字母且第一个不是字母：非字母在前（比较字符的ASII码）
                if (compare(contact1.getQpName()[0], contact2.getQpName()[0]) == 0) {
                    //如果是数字
                    if (compare(Integer.toHexString((int) contact1.getUserName().charAt(0)),
                            Integer.toHexString((int) contact2.getUserName().charAt(0))) == 0) {
                        //同为数字或中文
                        result = compare(name1, name2);
                    } else {
                        result = compare(Integer.toHexString((int) contact1.getUserName().charAt(0)),
                                Integer.toHexString((int) contact2.getUserName().charAt(0)));
                    }
                } else {
                    result = compare(contact1.getQpName()[0], contact2.getQpName()[0]);
                }
            }
        }

        return result;
    }

    /**
     * Compares characters up to the length of the shorter string, mapped through changeASCII, and
     * returns the first difference. If all of them match the shorter string comes first, so "ab"
     * against "abc" returns -1. Because i and j are both 0, the for loop is the path that runs.
     */
    private int compare(String value, String anotherValue) {
        char v1[] = value.toCharArray();
        char v2[] = anotherValue.toCharArray();
        int i = 0;
        int j = 0;
        int k = i;
        int lim;
        int k1;
        int k2;
        int lim1;
        if (v1.length < v2.length) {
            lim = v1.length - k;
        } else {
            lim = v2.length - k;
        }
        k1 = i;
        k2 = j;

        if (i == j) {
            for (k = i; k < lim + i; k++) {
                char c1 = changeASCII(v1[k]);
                char c2 = changeASCII(v2[k]);
                if (c1 != c2) {
                    return c1 - c2;
                }
            }
        } else {
            lim1 = lim;
            while (lim1-- != 0) {
                char c1 = changeASCII(v1[k1++]);
                char c2 = changeASCII(v2[k2++]);
                if (c1 != c2) {
                    return c1 - c2;
                }

            }
        }
        return v1.length - v2.length;
    }

    /**
     * 功能： 替换字符ASCII码，以便正确ASCII码排序
     */
    private char changeASCII(char nj) {
        if ('A' <= nj && nj <= 'Z') {
            nj = (char) (nj - 33);
        } else {
            if ('a' <= nj && nj <= 'z') {
                nj = (char) (nj - 65);
            } else {
                if (' ' <= nj && nj <= '@') {
                    nj = (char) (nj + 26);

                }
            }
        }
        return nj;
    }

}
