package app.xmlmodel.schema.common.types;

import org.apache.xmlbeans.XmlObject;

/** An XMLBeans-bound Office XML value that Reference holds; its content is read through XmlObject. */
public interface PathPlacement extends XmlObject {

    /** The nested factory of a generated type; Reference names it as a value type. */
    final class Factory {
        private Factory() {
        }
    }
}
