/*
 * Loads the "hint" layout and adds nothing to BaseDialog.
 */
package com.jalnolia.stickman.dialogs;

public class HintDialog extends BaseDialog{
    public HintDialog() {
        super();
        TAG="hint";
        load();
    }
}
