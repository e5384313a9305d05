package app.xmlmodel;

import org.apache.xmlbeans.XmlObject;

/** An XMLBeans-bound Office XML value that GroupShape, Placement or Reference hold; its content is read through XmlObject. */
public interface Field extends XmlObject {
}
