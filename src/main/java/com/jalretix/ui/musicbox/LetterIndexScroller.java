/*
 * Scrolls the presenter's list to the first entry whose catalog letter matches the letter picked
 * on an index strip, but only when the fragment is in mode 0.
 */
package com.jalretix.ui.musicbox;

/**
 * 监听索引字母条带变化.
 */
class LetterIndexScroller implements TextListener {
     final MusicListPresenter owner;

    /**
     * Instantiates a new letter index scroller.
     *
     * @param owner the owner
     */
    LetterIndexScroller(MusicListPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(String s) {
        int position = -1;
        // In any other mode position stays -1, so no scroll happens.
        if (owner.fragment.getMode() == 0) {
            // s must be non-empty, since only its first character is used.
            position = owner.localAdapter.findPositionForChar(s.charAt(0));
        } else {
            position = -1;
        }
        if (position != -1) {
            owner.listView.setSelection(position);
        }
    }
}
