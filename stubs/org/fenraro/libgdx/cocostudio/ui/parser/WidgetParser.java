// Replacement for the CocoStudio UI loader library, which no registry serves: builds the actor of one
// node kind ("ctype"); CocoStudioUIEditor then applies the attributes every node shares.
package org.fenraro.libgdx.cocostudio.ui.parser;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.fenraro.libgdx.cocostudio.ui.CocoStudioUIEditor;
import org.fenraro.libgdx.cocostudio.ui.model.ObjectData;

public abstract class WidgetParser {
    /** The node kind handled, e.g. "ImageViewObjectData". */
    public abstract String getClassName();

    public abstract Actor parse(CocoStudioUIEditor editor, ObjectData widget);
}
