package app.xmlmodel.schema.common.types;

import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlObject;

/** An XMLBeans-bound Office XML value that Reference holds; its content is read through XmlObject. */
public interface GroupInfo extends XmlObject {

    /** A string enumeration value of this type, in the form of TrueFalseBlank. */
    final class GroupMode extends StringEnumAbstractBase {
        private static final long serialVersionUID = 1L;

        private GroupMode(String s, int i) {
            super(s, i);
        }
    }
}
