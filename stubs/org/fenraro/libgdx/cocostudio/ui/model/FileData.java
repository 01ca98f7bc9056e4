// Replacement for the CocoStudio UI loader library, which no registry serves: an image or font reference ("Path") of a layout node.
package org.fenraro.libgdx.cocostudio.ui.model;

public class FileData {
    private final String path;

    public FileData(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
