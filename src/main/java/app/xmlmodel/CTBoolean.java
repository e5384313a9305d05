/*
 * Declares an XMLBeans-typed XML object whose single value can be read as a boolean, as a string
 * or as an XmlString, can be set as a string or an XmlString, and can be unset. A nested static
 * Factory creates, parses and validates instances. Every factory method passes the shared
 * SCHEMA_TYPE, plus optional XmlOptions, to POIXMLTypeLoader and casts the result back to
 * CTBoolean. SCHEMA_TYPE must resolve when the interface initializes, because every factory call
 * reads it. The overloads differ only in the input source: File, InputStream, Reader, String, URL,
 * XMLStreamReader, XMLInputStream or a DOM Node.
 */
package app.xmlmodel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import app.util.DescriptorFactory;
import org.apache.poi.POIXMLTypeLoader;
import javax.xml.stream.XMLStreamReader;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Extends XmlObject, so instances also carry the generic XMLBeans operations such as copying,
 * validating and serializing alongside the accessors below.
 */
public interface CTBoolean extends XmlObject {
    // Schema type resolved from the compiled XMLBeans type system by its handle
    SchemaType SCHEMA_TYPE = (SchemaType) DescriptorFactory
            .getSchemaType(CTBoolean.class, "schemaorg_apache_xmlbeans.system.sF1327CCA741569E70F9CA8C9AF9B44B2", "ctfbc3atype");

    /**
     * Returns a primitive boolean, so this getter has no null with which to report an absent
     * value.
     */
    boolean getBoolVal();

    void setStringVal(String value);

    String getStringVal();

    void unsetVal();

    void setXmlVal(XmlString value);

    XmlString getXmlVal();

    /**
     * Nested in the interface, so callers write CTBoolean.Factory.parse(...); a member class of an
     * interface is implicitly static.
     */
    public static final class Factory {
        /**
         * The private constructor leaves the class usable only through its static methods.
         */
        private Factory() {
        }

        /**
         * Null options make the loader fall back to its defaults; the returned object is a new,
         * empty instance of SCHEMA_TYPE.
         */
        public static CTBoolean newInstance() {
            return (CTBoolean) POIXMLTypeLoader.newInstance(CTBoolean.SCHEMA_TYPE, null);
        }

        public static CTBoolean newInstance(XmlOptions options) {
            return (CTBoolean) POIXMLTypeLoader.newInstance(CTBoolean.SCHEMA_TYPE, options);
        }

        /**
         * Wraps the given stream so that its events are checked against SCHEMA_TYPE as they are
         * read; problems surface as XmlException or XMLStreamException.
         */
        public static XMLInputStream newValidatingStream(XMLInputStream stream)
                throws XmlException, XMLStreamException {
            return POIXMLTypeLoader.newValidatingXMLInputStream(stream, CTBoolean.SCHEMA_TYPE, null);
        }

        public static XMLInputStream newValidatingStream(XMLInputStream stream, XmlOptions options) throws XmlException,
                XMLStreamException {
            return POIXMLTypeLoader.newValidatingXMLInputStream(stream, CTBoolean.SCHEMA_TYPE, options);
        }

        /**
         * Each parse overload reads the whole input and casts the resulting root object to
         * CTBoolean, which relies on the loader building an object of SCHEMA_TYPE.
         */
        public static CTBoolean parse(File file) throws XmlException, IOException {
            return (CTBoolean) POIXMLTypeLoader.parse(file, CTBoolean.SCHEMA_TYPE, null);
        }

        public static CTBoolean parse(File file, XmlOptions options) throws XmlException, IOException {
            return (CTBoolean) POIXMLTypeLoader.parse(file, CTBoolean.SCHEMA_TYPE, options);
        }

        public static CTBoolean parse(InputStream stream) throws XmlException, IOException {
            return (CTBoolean) POIXMLTypeLoader.parse(stream, CTBoolean.SCHEMA_TYPE, null);
        }

        public static CTBoolean parse(InputStream stream, XmlOptions options) throws XmlException, IOException {
            return (CTBoolean) POIXMLTypeLoader.parse(stream, CTBoolean.SCHEMA_TYPE, options);
        }

        public static CTBoolean parse(Reader reader) throws XmlException, IOException {
            return (CTBoolean) POIXMLTypeLoader.parse(reader, CTBoolean.SCHEMA_TYPE, null);
        }

        public static CTBoolean parse(Reader reader, XmlOptions options) throws XmlException, IOException {
            return (CTBoolean) POIXMLTypeLoader.parse(reader, CTBoolean.SCHEMA_TYPE, options);
        }

        /**
         * The argument is the XML text itself, not a path to a file.
         */
        public static CTBoolean parse(String s) throws XmlException {
            return (CTBoolean) POIXMLTypeLoader.parse(s, CTBoolean.SCHEMA_TYPE, null);
        }

        public static CTBoolean parse(String s, XmlOptions options) throws XmlException {
            return (CTBoolean) POIXMLTypeLoader.parse(s, CTBoolean.SCHEMA_TYPE, options);
        }

        public static CTBoolean parse(URL url) throws XmlException, IOException {
            return (CTBoolean) POIXMLTypeLoader.parse(url, CTBoolean.SCHEMA_TYPE, null);
        }

        public static CTBoolean parse(URL url, XmlOptions options) throws XmlException, IOException {
            return (CTBoolean) POIXMLTypeLoader.parse(url, CTBoolean.SCHEMA_TYPE, options);
        }

        /**
         * Reads from a standard StAX XMLStreamReader, unlike the XMLBeans XMLInputStream taken by
         * the overloads below.
         */
        public static CTBoolean parse(XMLStreamReader reader) throws XmlException {
            return (CTBoolean) POIXMLTypeLoader.parse(reader, CTBoolean.SCHEMA_TYPE, null);
        }

        public static CTBoolean parse(XMLStreamReader reader, XmlOptions options) throws XmlException {
            return (CTBoolean) POIXMLTypeLoader.parse(reader, CTBoolean.SCHEMA_TYPE, options);
        }

        public static CTBoolean parse(XMLInputStream stream) throws XmlException, XMLStreamException {
            return (CTBoolean) POIXMLTypeLoader.parse(stream, CTBoolean.SCHEMA_TYPE, null);
        }

        public static CTBoolean parse(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException {
            return (CTBoolean) POIXMLTypeLoader.parse(stream, CTBoolean.SCHEMA_TYPE, options);
        }

        /**
         * Builds the object from an existing DOM node rather than from raw text.
         */
        public static CTBoolean parse(Node node) throws XmlException {
            return (CTBoolean) POIXMLTypeLoader.parse(node, CTBoolean.SCHEMA_TYPE, null);
        }

        public static CTBoolean parse(Node node, XmlOptions options) throws XmlException {
            return (CTBoolean) POIXMLTypeLoader.parse(node, CTBoolean.SCHEMA_TYPE, options);
        }
    }
}
