// Replacement for the CocoStudio UI loader library, which no registry serves: Panel, SingleNode, Layer
// and GameNode nodes become plain Groups.
package org.fenraro.libgdx.cocostudio.ui.parser.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.fenraro.libgdx.cocostudio.ui.CocoStudioUIEditor;
import org.fenraro.libgdx.cocostudio.ui.model.ObjectData;
import org.fenraro.libgdx.cocostudio.ui.parser.WidgetParser;

public class GroupParser extends WidgetParser {
    private final String className;

    public GroupParser(String className) {
        this.className = className;
    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public Actor parse(CocoStudioUIEditor editor, ObjectData widget) {
        return new Group();
    }
}
