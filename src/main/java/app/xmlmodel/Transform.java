package app.xmlmodel;

import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlObject;

/** An XMLBeans-bound Office XML value that GroupShape, Placement or Reference hold; its content is read through XmlObject. */
public interface Transform extends XmlObject {

    /** A string enumeration value of this type, in the form of TrueFalseBlank. */
    final class TransformMode extends StringEnumAbstractBase {
        private static final long serialVersionUID = 1L;

        private TransformMode(String s, int i) {
            super(s, i);
        }
    }
}
