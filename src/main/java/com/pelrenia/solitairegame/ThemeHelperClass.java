package com.pelrenia.solitairegame;

public class ThemeHelperClass {

    int resId, done, toDo;
    String unlockCondition;

    public int getResId() {
        return resId;
    }

    public int getDone() {
        return done;
    }


    public ThemeHelperClass(int resId, int done, int toDo, String unlockCondition) {
        this.resId = resId;
        this.done = done;
        this.toDo = toDo;
        this.unlockCondition = unlockCondition;
    }

    public int getToDo() {
        return toDo;
    }

    public String getUnlockCondition() {
        return unlockCondition;
    }

}
