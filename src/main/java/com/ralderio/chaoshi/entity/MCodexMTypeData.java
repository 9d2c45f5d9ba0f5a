/*
 * Holds an int array of counts and a list of entries, each pairing a Char string with a list of
 * names. The object can be copied with clone. Both top-level fields have getters only and are null
 * until assigned.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class MCodexMTypeData implements Cloneable {

    private int[] MCodexCharCount;
    private List<MCodexData> MCodexData;

    public int[] getMCodexCharCount() {
        return MCodexCharCount;
    }

    public List<MCodexData> getMCodexData() {
        return MCodexData;
    }

    /**
     * A static nested class, unlike the inner classes in the other entities here, so it can be
     * created without an enclosing instance.
     */
    public static class MCodexData {
        private String Char;
        private List<String> Names;

        public void setChar(String aChar) {
            Char = aChar;
        }

        public void setNames(List<String> names) {
            Names = names;
        }

        public String getChar() {
            return Char;
        }

        public List<String> getNames() {
            return Names;
        }
    }

    /**
     * Object.clone copies fields shallowly: the copy shares the same array and list. Editing an
     * array element or list entry through one object therefore shows in the other.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
