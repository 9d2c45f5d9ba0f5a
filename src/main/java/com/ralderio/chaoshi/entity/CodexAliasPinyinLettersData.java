/*
 * Wraps one LetterList; its getter returns the stored list, not a copy.
 */
package com.ralderio.chaoshi.entity;

import java.util.List;

public class CodexAliasPinyinLettersData {

    private List<String> LetterList;

    public List<String> getLetterList() {
        return LetterList;
    }

}
