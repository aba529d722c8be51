/*
 * Holds the details of one card move through plain getters and setters: the start and end lists of
 * card image views, their column indices, two lists of Y positions and three flags. No method
 * checks or copies anything. Setters keep the list references they are given, so later changes to
 * those lists by the caller show through the getters.
 */
package com.pelrenia.solitairegame;

import android.widget.ImageView;

import java.util.List;

//helper class to get the details of Actual Drop Card and the Expected Drop Card and Custom Blank Card

public class SolitaireHelpingClass
{
    /**
     * Fields left unset stay at Java defaults: null for the lists, 0 for the columns and false for
     * the flags.
     */
    List<ImageView> startList, endList;

    /**
     * Columns are plain indices with no range check here.
     */
    int startColumn, endColumn;
    boolean blank, unturned,endCardBlank;
    /**
     * The Float lists are kept by reference like the image-view lists, so caller and holder share
     * one list.
     */
    List<Float> startY, endY;

    public List<ImageView> getStartList() {
        return startList;
    }

    public void setStartList(List<ImageView> startList) {
        this.startList = startList;
    }

    public List<ImageView> getEndList() {
        return endList;
    }

    public void setEndList(List<ImageView> endList) {
        this.endList = endList;
    }

    public int getStartColumn() {
        return startColumn;
    }

    public void setStartColumn(int startColumn) {
        this.startColumn = startColumn;
    }

    public int getEndColumn() {
        return endColumn;
    }

    public void setEndColumn(int endColumn) {
        this.endColumn = endColumn;
    }

    public boolean isBlank() {
        return blank;
    }

    public void setBlank(boolean blank) {
        this.blank = blank;
    }

    public boolean isUnturned() {
        return unturned;
    }

    public void setUnturned(boolean unturned) {
        this.unturned = unturned;
    }

    public boolean isEndCardBlank() {
        return endCardBlank;
    }

    public void setEndCardBlank(boolean endCardBlank) {
        this.endCardBlank = endCardBlank;
    }

    public List<Float> getStartY() {
        return startY;
    }

    public void setStartY(List<Float> startY) {
        this.startY = startY;
    }

    public List<Float> getEndY() {
        return endY;
    }

    public void setEndY(List<Float> endY) {
        this.endY = endY;
    }
}
