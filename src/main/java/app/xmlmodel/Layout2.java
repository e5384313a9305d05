package app.xmlmodel;

import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlObject;

/** An XMLBeans-bound Office XML value that GroupShape, Placement or Reference hold; its content is read through XmlObject. */
public interface Layout2 extends XmlObject {

    /** A string enumeration value of this type, in the form of TrueFalseBlank. */
    final class LayoutMode extends StringEnumAbstractBase {
        private static final long serialVersionUID = 1L;

        private LayoutMode(String s, int i) {
            super(s, i);
        }
    }
}
