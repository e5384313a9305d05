package app.support;

import org.apache.xmlbeans.SchemaComponent;
import org.apache.xmlbeans.XmlBeans;

public final class DescriptorFactory {

    private DescriptorFactory() {
    }

    /** The schema component (a type for a type handle) of a generated XMLBeans class, by its type system's name and the type's handle. */
    public static SchemaComponent lookupType(Class<?> owner, String typeSystem, String handle) {
        return XmlBeans.typeSystemForClassLoader(owner.getClassLoader(), typeSystem).resolveHandle(handle);
    }
}
