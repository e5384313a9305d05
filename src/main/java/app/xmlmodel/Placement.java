/*
 * Declares the XMLBeans view of one complex schema type: an XmlObject whose TYPE is resolved from
 * the compiled type system, plus a nested Factory through which instances are created or parsed.
 * Each Factory method passes its input and TYPE to POIXMLTypeLoader and casts the result, so all
 * of them depend on the TYPE lookup having succeeded when the interface was initialised. The
 * abstract accessors read and write the instance's properties. Most come as String or XmlString
 * pairs, some as Layout2 objects with their LayoutMode, and optional ones are removed through
 * clear or unset methods.
 */
package app.xmlmodel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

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

import app.util.DescriptorFactory;

public interface Placement extends XmlObject
{
	// schema type looked up by its handle in the compiled type system
	public static final SchemaType TYPE=(SchemaType)DescriptorFactory.getSchemaType(Placement.class, "schemaorg_apache_xmlbeans.system.sF1327CCA741569E70F9CA8C9AF9B44B2", "cth4cbctype");

	/**
	 * Holds only static methods and cannot be instantiated. Each overload pair differs only in
	 * whether the caller's options reach the loader; the one-argument form passes null in their
	 * place.
	 */
	public static final class Factory
	{
		/**
		 * Private so that Factory stays a namespace for static calls.
		 */
		private Factory() 
		{
		}
		
		public static Placement newInstance() 
		{
			// Creates an empty instance bound to TYPE instead of reading any input.
			return((Placement)POIXMLTypeLoader.newInstance(Placement.TYPE, null));
		}
		
		public static Placement newInstance(XmlOptions options) 
		{
			return((Placement)POIXMLTypeLoader.newInstance(Placement.TYPE, options));
		}
		
		/**
		 * Wraps an existing event stream so that it is read against TYPE. It declares
		 * XMLStreamException for faults in the stream and XmlException for faults from the loader.
		 */
		public static XMLInputStream newValidatingStream(XMLInputStream xis) throws XMLStreamException, XmlException 
		{
			return(POIXMLTypeLoader.newValidatingXMLInputStream(xis, Placement.TYPE, null));
		}
		
		public static XMLInputStream newValidatingStream(XMLInputStream xis, XmlOptions options) throws XMLStreamException, XmlException 
		{
			return(POIXMLTypeLoader.newValidatingXMLInputStream(xis, Placement.TYPE, options));
		}
		
		/**
		 * Reads the whole file. IOException covers failure to open or read it, and XmlException
		 * covers content that cannot be parsed as this type.
		 */
		public static Placement parseFile(File file) throws IOException, XmlException 
		{
			return((Placement)POIXMLTypeLoader.parse(file, Placement.TYPE, null));
		}
		
		public static Placement parseFile(File file, XmlOptions options) throws IOException, XmlException 
		{
			return((Placement)POIXMLTypeLoader.parse(file, Placement.TYPE, options));
		}
		
		/**
		 * Makes the same loader call as parseFile, with the bytes taken from a stream the caller
		 * supplies.
		 */
		public static Placement parseStream(InputStream is) throws IOException, XmlException 
		{
			return((Placement)POIXMLTypeLoader.parse(is, Placement.TYPE, null));
		}
		
		public static Placement parseStream(InputStream is, XmlOptions options) throws IOException, XmlException 
		{
			return((Placement)POIXMLTypeLoader.parse(is, Placement.TYPE, options));
		}
		
		/**
		 * Takes character input, so the Reader's builder has already decided the encoding.
		 */
		public static Placement parseReader(Reader r) throws IOException, XmlException 
		{
			return((Placement)POIXMLTypeLoader.parse(r, Placement.TYPE, null));
		}
		
		public static Placement parseReader(Reader r, XmlOptions options) throws IOException, XmlException 
		{
			return((Placement)POIXMLTypeLoader.parse(r, Placement.TYPE, options));
		}
		
		/**
		 * Parses XML text held in memory, which is why no IOException is declared.
		 */
		public static Placement parseString(String s) throws XmlException 
		{
			return((Placement)POIXMLTypeLoader.parse(s, Placement.TYPE, null));
		}
		
		public static Placement parseString(String s, XmlOptions options) throws XmlException 
		{
			return((Placement)POIXMLTypeLoader.parse(s, Placement.TYPE, options));
		}
		
		/**
		 * Fetches the document through the URL, so failures reaching it arrive as IOException.
		 */
		public static Placement parseUrl(URL u) throws IOException, XmlException 
		{
			return((Placement)POIXMLTypeLoader.parse(u, Placement.TYPE, null));
		}
		
		public static Placement parseUrl(URL u, XmlOptions options) throws IOException, XmlException 
		{
			return((Placement)POIXMLTypeLoader.parse(u, Placement.TYPE, options));
		}
		
		/**
		 * Takes the reader type from the javax.xml.stream package imported above.
		 */
		public static Placement parseStreamReader(XMLStreamReader sr) throws XmlException 
		{
			return((Placement)POIXMLTypeLoader.parse(sr, Placement.TYPE, null));
		}
		
		public static Placement parseStreamReader(XMLStreamReader sr, XmlOptions options) throws XmlException 
		{
			return((Placement)POIXMLTypeLoader.parse(sr, Placement.TYPE, options));
		}
		
		/**
		 * Parses from the XMLBeans event stream, the same type newValidatingStream returns, so a
		 * validating wrapper can be passed straight in.
		 */
		public static Placement parseXmlStream(XMLInputStream xis) throws XMLStreamException, XmlException 
		{
			return((Placement)POIXMLTypeLoader.parse(xis, Placement.TYPE, null));
		}
		
		public static Placement parseXmlStream(XMLInputStream xis, XmlOptions options) throws XMLStreamException, XmlException 
		{
			return((Placement)POIXMLTypeLoader.parse(xis, Placement.TYPE, options));
		}
		
		/**
		 * Builds the instance from a DOM node already in memory instead of from text.
		 */
		public static Placement parseNode(Node node) throws XmlException 
		{
			return((Placement)POIXMLTypeLoader.parse(node, Placement.TYPE, null));
		}
		
		public static Placement parseNode(Node node, XmlOptions options) throws XmlException 
		{
			return((Placement)POIXMLTypeLoader.parse(node, Placement.TYPE, options));
		}
	}
	
	/**
	 * The x-prefixed accessors take or return XmlString, the schema-typed wrapper, while the plain
	 * get and set forms use Java String.
	 */
	public abstract XmlString xgetLabel();
	public abstract void xsetLabel(XmlString value);
	public abstract void xsetAnchor(XmlString value);
	/**
	 * Clear methods exist for label, anchor, header, layout, flags, owner, alias and spacing, and
	 * none of them returns a value.
	 */
	public abstract void clearAnchor();
	/**
	 * Orientation uses TrueFalseBlank, while Layout and Section share Layout2.LayoutMode.
	 * Values from one enum do not fit the other setter.
	 */
	public abstract TrueFalseBlank getOrientation();
	/**
	 * Spacing is read and written as a Spacing object, not as a string.
	 */
	public abstract Spacing getSpacing();
	public abstract void setNote(String value);
	public abstract XmlString xgetNote();
	public abstract boolean isFlagged();
	public abstract void setSpacing(Spacing value);
	public abstract boolean hasHeader();
	public abstract void clearHeader();
	public abstract void xsetTitle(XmlString value);
	public abstract String getTitle();
	public abstract boolean isEnabled();
	public abstract String getKind();
	public abstract void setKind(String value);
	public abstract void xsetKind(XmlString value);
	public abstract void setOrientation(TrueFalseBlank value);
	public abstract String getNote();
	public abstract XmlString xgetTitle();
	/**
	 * Layout and section each come in two forms: the whole Layout2 object and its
	 * Layout2.LayoutMode value, each form with its own setter.
	 */
	public abstract Layout2 getLayout();
	public abstract Layout2.LayoutMode getLayoutMode();
	public abstract void clearLayout();
	public abstract boolean isVisible();
	public abstract void clearFlags();
	public abstract void xsetPosition(XmlString value);
	public abstract void setSection(Layout2 value);
	public abstract void setLayout(Layout2 value);
	public abstract boolean isLocked();
	public abstract void setLabel(String value);
	public abstract boolean isHidden();
	public abstract void clearLabel();
	public abstract String getLabel();
	public abstract void setAlias(String value);
	public abstract String getAlias();
	public abstract void clearAlias();
	public abstract XmlString xgetAnchor();
	public abstract XmlString xgetOwner();
	public abstract void xsetOwner(XmlString value);
	public abstract void setLayoutMode(Layout2.LayoutMode value);
	public abstract boolean isCollapsed();
	public abstract void clearOwner();
	public abstract boolean isReadOnly();
	public abstract Layout2.LayoutMode getSectionMode();
	public abstract void setAnchor(String value);
	public abstract void clearSpacing();
	public abstract void setSectionMode(Layout2.LayoutMode value);
	public abstract Layout2 getSection();
	public abstract void setOwner(String value);
	public abstract XmlString xgetKind();
	public abstract String getPosition();
	/**
	 * Position alone uses an isSet test and an unset method instead of a clear method.
	 */
	public abstract boolean isSetPosition();
	public abstract void unsetPosition();
}
