/*
 * Holds a list of CodexData entries, each an MBID and an MName that can only be read. CodexData is
 * an inner class, so creating one in code needs an enclosing MainProductData instance.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class MainProductData {
    private List<CodexData> CodexData;

    public List<CodexData> getCodexData() {
        return CodexData;
    }

    public class CodexData {
        private int MBID;
        private String MName;

        public int getMBID() {
            return MBID;
        }

        public String getMName() {
            return MName;
        }
    }
}
