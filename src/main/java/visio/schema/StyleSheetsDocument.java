/*
 * Declares a typed XmlBeans view of a document that holds a repeated StyleSheet element, with a
 * nested Factory that creates or parses instances. The schema type is looked up once through
 * DescriptorFactory and kept in styleSheetsType. Every Factory method hands that same type to
 * POIXMLTypeLoader and casts the loaded object back to this interface, so callers get an instance
 * from Factory before they read or edit the StyleSheet list. Each input kind comes in two forms:
 * one passes null options, the other forwards the caller's XmlOptions unchanged.
 */
package visio.schema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.List;

import app.util.DescriptorFactory;
import com.microsoft.schemas.office.visio.x2012.main.StyleSheetType;
import org.apache.poi.POIXMLTypeLoader;
import javax.xml.stream.XMLStreamReader;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Extending XmlObject means each instance also carries the generic XmlBeans operations, and the
 * typed StyleSheet accessors sit on the same object the loader returns.
 */
public interface StyleSheetsDocument extends XmlObject
{
   /**
    * As an interface field this is implicitly public static final and is resolved once, when the
    * interface is initialized. The two keys go to DescriptorFactory as they stand and the result
    * is cast to SchemaType, so a non-null result of another type fails interface initialization
    * and no Factory method can then run.
    */
   SchemaType styleSheetsType = (SchemaType) DescriptorFactory.getSchemaType(StyleSheetsDocument.class, "schemaorg_apache_xmlbeans.system.sF1327CCA741569E70F9CA8C9AF9B44B2", "stylesheetstypeb706type");

   /**
    * Gets a list of all "StyleSheet" elements
    */
   List<StyleSheetType> getStyleSheetList();
   
   /**
    * Gets array of all "StyleSheet" elements
    */
   StyleSheetType[] getStyleSheetArray();
   
   /**
    * Gets ith "StyleSheet" element
    */
   StyleSheetType getStyleSheetArray(int i);
   
   /**
    * Returns number of "StyleSheet" element
    */
   int sizeOfStyleSheetArray();
   
   /**
    * Sets array of all "StyleSheet" element
    */
   void setStyleSheetArray(StyleSheetType[] styleSheetArray);
   
   /**
    * Sets ith "StyleSheet" element
    */
   void setStyleSheetArray(int i, StyleSheetType styleSheet);
   
   /**
    * Inserts and returns a new empty value (as xml) as the ith "StyleSheet" element
    */
   StyleSheetType insertNewStyleSheet(int i);
   
   /**
    * Appends and returns a new empty value (as xml) as the last "StyleSheet" element
    */
   StyleSheetType addNewStyleSheet();
   
   /**
    * Removes the ith "StyleSheet" element
    */
   void removeStyleSheet(int i);

   /**
    * Static-only entry point: every method passes styleSheetsType to POIXMLTypeLoader and, except
    * validateStream, casts the XmlObject it returns to StyleSheetsDocument.
    */
   final class Factory
   {
      private Factory() {
      } // No instance of this class allowed

      /**
       * Builds a new object of styleSheetsType without reading any input, so no XmlException is
       * declared; StyleSheet content is added afterwards through accessors such as
       * addNewStyleSheet.
       */
      public static StyleSheetsDocument newInstance()
      {
        return (StyleSheetsDocument) POIXMLTypeLoader.newInstance(StyleSheetsDocument.styleSheetsType, null);
      }

      public static StyleSheetsDocument newInstance(XmlOptions options)
      {
        // Same as the no-argument form, except the caller's options reach the loader instead of
        // null.
        return (StyleSheetsDocument) POIXMLTypeLoader.newInstance(StyleSheetsDocument.styleSheetsType, options);
      }

      /** @param xmlAsString the string value to parse */
      public static StyleSheetsDocument parseString(String xmlAsString) throws XmlException
      {
        // The argument is the XML text itself, not a path, and only XmlException is declared
        // because nothing is read from outside.
        return (StyleSheetsDocument) POIXMLTypeLoader.parse(xmlAsString, StyleSheetsDocument.styleSheetsType, null);
      }

      public static StyleSheetsDocument parseString(String xmlAsString, XmlOptions options) throws XmlException
      {
        return (StyleSheetsDocument) POIXMLTypeLoader.parse(xmlAsString, StyleSheetsDocument.styleSheetsType, options);
      }

      /** @param file the file from which to load an xml document */
      public static StyleSheetsDocument parseFile(File file) throws XmlException, IOException
      {
        // Reads the file contents: IOException covers a failure to read it, XmlException content
        // the loader cannot parse.
        return (StyleSheetsDocument) POIXMLTypeLoader.parse(file, StyleSheetsDocument.styleSheetsType, null);
      }

      public static StyleSheetsDocument parseFile(File file, XmlOptions options) throws XmlException, IOException
      {
        return (StyleSheetsDocument) POIXMLTypeLoader.parse(file, StyleSheetsDocument.styleSheetsType, options);
      }

      public static StyleSheetsDocument parseUrl(URL u) throws XmlException, IOException
      {
        // The loader opens and reads the URL, so the same two exceptions apply as for a file.
        return (StyleSheetsDocument) POIXMLTypeLoader.parse(u, StyleSheetsDocument.styleSheetsType, null);
      }

      public static StyleSheetsDocument parseUrl(URL u, XmlOptions options) throws XmlException, IOException
      {
        return (StyleSheetsDocument) POIXMLTypeLoader.parse(u, StyleSheetsDocument.styleSheetsType, options);
      }

      public static StyleSheetsDocument parseInputStream(InputStream is) throws XmlException, IOException
      {
        // Given raw bytes, the XML parser works out the character encoding; parseReader instead
        // takes characters that are already decoded.
        return (StyleSheetsDocument) POIXMLTypeLoader.parse(is, StyleSheetsDocument.styleSheetsType, null);
      }

      public static StyleSheetsDocument parseInputStream(InputStream is, XmlOptions options) throws XmlException, IOException
      {
        return (StyleSheetsDocument) POIXMLTypeLoader.parse(is, StyleSheetsDocument.styleSheetsType, options);
      }

      public static StyleSheetsDocument parseReader(Reader r) throws XmlException, IOException
      {
        // Because a Reader already yields characters, the input is read as the Reader decodes it
        // rather than by re-decoding bytes.
        return (StyleSheetsDocument) POIXMLTypeLoader.parse(r, StyleSheetsDocument.styleSheetsType, null);
      }

      public static StyleSheetsDocument parseReader(Reader r, XmlOptions options) throws XmlException, IOException
      {
        return (StyleSheetsDocument) POIXMLTypeLoader.parse(r, StyleSheetsDocument.styleSheetsType, options);
      }

      /**
       * Continues from a reader the caller created; unlike parseXMLInputStream it declares no
       * XMLStreamException.
       */
      public static StyleSheetsDocument parseXMLStreamReader(XMLStreamReader sr) throws XmlException
      {
        // XMLStreamReader is the JDK's javax.xml.stream reader.
        return (StyleSheetsDocument) POIXMLTypeLoader.parse(sr, StyleSheetsDocument.styleSheetsType, null);
      }

      public static StyleSheetsDocument parseXMLStreamReader(XMLStreamReader sr, XmlOptions options) throws XmlException
      {
        return (StyleSheetsDocument) POIXMLTypeLoader.parse(sr, StyleSheetsDocument.styleSheetsType, options);
      }

      /**
       * XMLInputStream here is the XmlBeans stream type, which is why these overloads also declare
       * its XMLStreamException.
       */
      public static StyleSheetsDocument parseXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException
      {
        return (StyleSheetsDocument) POIXMLTypeLoader.parse(xis, StyleSheetsDocument.styleSheetsType, null);
      }

      public static StyleSheetsDocument parseXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
      {
        return (StyleSheetsDocument) POIXMLTypeLoader.parse(xis, StyleSheetsDocument.styleSheetsType, options);
      }

      /**
       * Builds no document: it returns a stream that checks events against styleSheetsType as they
       * are read, so problems surface while the caller consumes the returned stream.
       */
      public static XMLInputStream validateStream(XMLInputStream xis) throws XmlException, XMLStreamException
      {
        return POIXMLTypeLoader.newValidatingXMLInputStream(xis, StyleSheetsDocument.styleSheetsType, null);
      }

      public static XMLInputStream validateStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
      {
        return POIXMLTypeLoader.newValidatingXMLInputStream(xis, StyleSheetsDocument.styleSheetsType, options);
      }

      /**
       * Takes an existing DOM node rather than text or bytes, so no I/O exception is declared.
       */
      public static StyleSheetsDocument parseNode(Node node) throws XmlException
      {
        return (StyleSheetsDocument) POIXMLTypeLoader.parse(node, StyleSheetsDocument.styleSheetsType, null);
      }

      public static StyleSheetsDocument parseNode(Node node, XmlOptions options) throws XmlException
      {
        return (StyleSheetsDocument) POIXMLTypeLoader.parse(node, StyleSheetsDocument.styleSheetsType, options);
      }
   }
}
