/*
 * Declares a typed XmlBeans view of a document whose accessors read and write a
 * DocumentSettingsType value, with a nested Factory that creates or parses instances. The schema
 * type is fetched once through DescriptorFactory into visioDocumentType. Every Factory method
 * passes that type to POIXMLTypeLoader and, apart from validateStream, casts the loaded XmlObject
 * back to this interface, so a caller obtains an instance from Factory before using the accessors.
 * Each input kind has one form that passes null options and one that forwards the caller's
 * XmlOptions unchanged.
 */
package visio.schema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import app.util.DescriptorFactory;
import com.microsoft.schemas.office.visio.x2012.main.DocumentSettingsType;
import org.apache.poi.POIXMLTypeLoader;
import javax.xml.stream.XMLStreamReader;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface VisioDocument extends XmlObject
{
    /**
     * Uses the same first lookup key as StyleSheetsDocument and differs only in the second, so
     * both interfaces resolve their types from the same source. It is implicitly static final and
     * resolved once at interface initialization, and a non-null result that is not a SchemaType
     * fails that initialization.
     */
    SchemaType visioDocumentType = (SchemaType) DescriptorFactory.getSchemaType(VisioDocument.class, "schemaorg_apache_xmlbeans.system.sF1327CCA741569E70F9CA8C9AF9B44B2", "visiodocumentd431doctype");

    DocumentSettingsType getDocumentSettings();
    
    void setDocumentSettings(DocumentSettingsType documentSettings);
    
    /**
     * Also returns DocumentSettingsType, and this interface declares no setter paired with it.
     */
    DocumentSettingsType getDocumentProperties();
    
    /**
     * Static-only entry point whose methods all bind their result to visioDocumentType, the same
     * pattern StyleSheetsDocument.Factory follows.
     */
    final class Factory
    {
        /**
         * The empty private constructor blocks instantiation, so callers reach the Factory only
         * through its static methods.
         */
        private Factory()
        {
        }
        
        /**
         * Builds a new object of visioDocumentType without reading input, so no XmlException is
         * declared; settings are filled in afterwards through setDocumentSettings.
         */
        public static VisioDocument newInstance()
        {
            return (VisioDocument) POIXMLTypeLoader.newInstance(VisioDocument.visioDocumentType, null);
        }
        
        public static VisioDocument newInstance(XmlOptions options)
        {
            return (VisioDocument) POIXMLTypeLoader.newInstance(VisioDocument.visioDocumentType, options);
        }

        /**
         * Returns a stream that checks events against visioDocumentType as they are read instead
         * of building a document, so errors appear while the caller consumes the returned stream.
         */
        public static XMLInputStream validateStream(XMLInputStream stream) throws XmlException, XMLStreamException
        {
            return POIXMLTypeLoader.newValidatingXMLInputStream(stream, VisioDocument.visioDocumentType, null);
        }
        
        public static XMLInputStream validateStream(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException
        {
            return POIXMLTypeLoader.newValidatingXMLInputStream(stream, VisioDocument.visioDocumentType, options);
        }

        /**
         * Reads the file: IOException covers a failure to read it, XmlException content the loader
         * cannot parse.
         */
        public static VisioDocument parseFile(File file) throws XmlException, IOException
        {
            return (VisioDocument) POIXMLTypeLoader.parse(file, VisioDocument.visioDocumentType, null);
        }
        
        public static VisioDocument parseFile(File file, XmlOptions options) throws XmlException, IOException
        {
            return (VisioDocument) POIXMLTypeLoader.parse(file, VisioDocument.visioDocumentType, options);
        }

        /**
         * The argument is XML text, not a path, and only XmlException is declared because nothing
         * is read from outside.
         */
        public static VisioDocument parseString(String xml) throws XmlException
        {
            return (VisioDocument) POIXMLTypeLoader.parse(xml, VisioDocument.visioDocumentType, null);
        }
        
        public static VisioDocument parseString(String xml, XmlOptions options) throws XmlException
        {
            return (VisioDocument) POIXMLTypeLoader.parse(xml, VisioDocument.visioDocumentType, options);
        }

        /**
         * The loader opens and reads the URL itself, so both the read and the parse exceptions
         * apply.
         */
        public static VisioDocument parseUrl(URL url) throws XmlException, IOException
        {
            return (VisioDocument) POIXMLTypeLoader.parse(url, VisioDocument.visioDocumentType, null);
        }
        
        public static VisioDocument parseUrl(URL url, XmlOptions options) throws XmlException, IOException
        {
            return (VisioDocument) POIXMLTypeLoader.parse(url, VisioDocument.visioDocumentType, options);
        }

        /**
         * Raw bytes leave the character encoding for the XML parser to work out, unlike
         * parseReader, which receives decoded characters.
         */
        public static VisioDocument parseInputStream(InputStream stream) throws XmlException, IOException
        {
            return (VisioDocument) POIXMLTypeLoader.parse(stream, VisioDocument.visioDocumentType, null);
        }
        
        public static VisioDocument parseInputStream(InputStream stream, XmlOptions options) throws XmlException, IOException
        {
            return (VisioDocument) POIXMLTypeLoader.parse(stream, VisioDocument.visioDocumentType, options);
        }
        
        /**
         * The Reader decides how characters are decoded before the parser sees them.
         */
        public static VisioDocument parseReader(Reader reader) throws XmlException, IOException
        {
            return (VisioDocument) POIXMLTypeLoader.parse(reader, VisioDocument.visioDocumentType, null);
        }
        
        public static VisioDocument parseReader(Reader reader, XmlOptions options) throws XmlException, IOException
        {
            return (VisioDocument) POIXMLTypeLoader.parse(reader, VisioDocument.visioDocumentType, options);
        }
        
        /**
         * Only XmlException is declared here, unlike the XmlBeans XMLInputStream overloads, which
         * also declare XMLStreamException.
         */
        public static VisioDocument parseXMLStreamReader(XMLStreamReader reader) throws XmlException
        {
            // The reader is the JDK's javax.xml.stream interface.
            return (VisioDocument) POIXMLTypeLoader.parse(reader, VisioDocument.visioDocumentType, null);
        }
        
        public static VisioDocument parseXMLStreamReader(XMLStreamReader reader, XmlOptions options) throws XmlException
        {
            return (VisioDocument) POIXMLTypeLoader.parse(reader, VisioDocument.visioDocumentType, options);
        }

        /**
         * XMLInputStream is the XmlBeans stream type, and reading from it can raise its own
         * XMLStreamException alongside parse errors.
         */
        public static VisioDocument parseXMLInputStream(XMLInputStream stream) throws XmlException, XMLStreamException
        {
            return (VisioDocument) POIXMLTypeLoader.parse(stream, VisioDocument.visioDocumentType, null);
        }
        
        public static VisioDocument parseXMLInputStream(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException
        {
            return (VisioDocument) POIXMLTypeLoader.parse(stream, VisioDocument.visioDocumentType, options);
        }

        /**
         * Builds the document from an existing DOM node rather than text or bytes, so no I/O
         * exception is declared.
         */
        public static VisioDocument parseNode(Node node) throws XmlException
        {
            return (VisioDocument) POIXMLTypeLoader.parse(node, VisioDocument.visioDocumentType, null);
        }
        
        public static VisioDocument parseNode(Node node, XmlOptions options) throws XmlException
        {
            return (VisioDocument) POIXMLTypeLoader.parse(node, VisioDocument.visioDocumentType, options);
        }
    }
}
