/*
 * Declares the XMLBeans view of a second complex schema type, built the same way. TYPE is resolved
 * from the compiled type system, and a nested Factory creates or parses instances by passing input
 * and TYPE to POIXMLTypeLoader and casting the result. The accessors mix this package's Layout2
 * and its LayoutMode with GroupInfo and PathPlacement from the common types package. Callers
 * setting start, end or group therefore need values of those types instead of strings, while path
 * also accepts a String. Optional parts are removed through clear methods, and id and v have isSet
 * and unset methods.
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
import app.xmlmodel.schema.common.types.GroupInfo;
import app.xmlmodel.schema.common.types.PathPlacement;

public interface Reference extends XmlObject
{
	// schema type looked up by its handle in the compiled type system
	public static final SchemaType TYPE=(SchemaType)DescriptorFactory.getSchemaType(Reference.class, "schemaorg_apache_xmlbeans.system.sF1327CCA741569E70F9CA8C9AF9B44B2", "ctpath5963type");

	/**
	 * Static-only holder for the creation and parse calls. Each call has a one-argument form that
	 * passes null for options and a two-argument form that forwards the caller's options.
	 */
	public static final class Factory
	{
		/**
		 * Private so that no Factory object is ever built.
		 */
		private Factory() 
		{
		}
		
		public static Reference newInstance() 
		{
			// Returns a new empty instance tied to TYPE without reading input.
			return((Reference)POIXMLTypeLoader.newInstance(Reference.TYPE, null));
		}
		
		public static Reference newInstance(XmlOptions options) 
		{
			return((Reference)POIXMLTypeLoader.newInstance(Reference.TYPE, options));
		}
		
		/**
		 * Wraps an event stream so that it is read against TYPE. Unlike the other methods it
		 * returns the stream, not a Reference.
		 */
		public static XMLInputStream newValidatingStream(XMLInputStream xis) throws XMLStreamException, XmlException 
		{
			return POIXMLTypeLoader.newValidatingXMLInputStream(xis, Reference.TYPE, null);
		}
		
		public static XMLInputStream newValidatingStream(XMLInputStream xis, XmlOptions options) throws XMLStreamException, XmlException 
		{
			return POIXMLTypeLoader.newValidatingXMLInputStream(xis, Reference.TYPE, options);
		}
		
		/**
		 * Takes file input. IOException reports trouble reading the file, and XmlException reports
		 * content that does not parse as this type.
		 */
		public static Reference parseFile(File file) throws IOException, XmlException 
		{
			return((Reference)POIXMLTypeLoader.parse(file, Reference.TYPE, null));
		}
		
		public static Reference parseFile(File file, XmlOptions options) throws IOException, XmlException 
		{
			return((Reference)POIXMLTypeLoader.parse(file, Reference.TYPE, options));
		}
		
		/**
		 * Passes byte-stream input unchanged to the loader.
		 */
		public static Reference parseStream(InputStream is) throws IOException, XmlException 
		{
			return((Reference)POIXMLTypeLoader.parse(is, Reference.TYPE, null));
		}
		
		public static Reference parseStream(InputStream is, XmlOptions options) throws IOException, XmlException 
		{
			return((Reference)POIXMLTypeLoader.parse(is, Reference.TYPE, options));
		}
		
		/**
		 * Takes Reader input, whose characters the Reader has already decoded.
		 */
		public static Reference parseReader(Reader r) throws IOException, XmlException 
		{
			return((Reference)POIXMLTypeLoader.parse(r, Reference.TYPE, null));
		}
		
		public static Reference parseReader(Reader r, XmlOptions options) throws IOException, XmlException 
		{
			return((Reference)POIXMLTypeLoader.parse(r, Reference.TYPE, options));
		}
		
		/**
		 * Parses text held in memory, so only XmlException can arise.
		 */
		public static Reference parseString(String s) throws XmlException 
		{
			return((Reference)POIXMLTypeLoader.parse(s, Reference.TYPE, null));
		}
		
		public static Reference parseString(String s, XmlOptions options) throws XmlException 
		{
			return((Reference)POIXMLTypeLoader.parse(s, Reference.TYPE, options));
		}
	
		/**
		 * Loads from a URL, so failures reaching it surface as IOException.
		 */
		public static Reference parseUrl(URL u) throws IOException, XmlException 
		{
			return((Reference)POIXMLTypeLoader.parse(u, Reference.TYPE, null));
		}
		
		public static Reference parseUrl(URL u, XmlOptions options) throws IOException, XmlException 
		{
			return((Reference)POIXMLTypeLoader.parse(u, Reference.TYPE, options));
		}
		
		/**
		 * Takes the reader type from the javax.xml.stream package imported above.
		 */
		public static Reference parseStreamReader(XMLStreamReader sr) throws XmlException 
		{
			return((Reference)POIXMLTypeLoader.parse(sr, Reference.TYPE, null));
		}
		
		public static Reference parseStreamReader(XMLStreamReader sr, XmlOptions options) throws XmlException 
		{
			return((Reference)POIXMLTypeLoader.parse(sr, Reference.TYPE, options));
		}
		
		/**
		 * Accepts the XMLBeans event stream type, so the result of newValidatingStream can be
		 * parsed directly.
		 */
		public static Reference parseXmlStream(XMLInputStream xis) throws XMLStreamException, XmlException 
		{
			return((Reference)POIXMLTypeLoader.parse(xis, Reference.TYPE, null));
		}
		
		public static Reference parseXmlStream(XMLInputStream xis, XmlOptions options) throws XMLStreamException, XmlException 
		{
			return((Reference)POIXMLTypeLoader.parse(xis, Reference.TYPE, options));
		}
		
		/**
		 * Builds the instance from an existing DOM node.
		 */
		public static Reference parseNode(Node node) throws XmlException 
		{
			return((Reference)POIXMLTypeLoader.parse(node, Reference.TYPE, null));
		}
		
		public static Reference parseNode(Node node, XmlOptions options) throws XmlException 
		{
			return((Reference)POIXMLTypeLoader.parse(node, Reference.TYPE, options));
		}
	}
	
	/**
	 * The ref property is read as a String by getRef or as an XmlString by xgetRef, written
	 * through xsetRef and removed by clearRef. setRefMode takes a Layout2.LayoutMode instead.
	 */
	public abstract void clearRef();
	public abstract void xsetRef(XmlString value);
	public abstract String getRef();
	public abstract void setRefMode(Layout2.LayoutMode value);
	public abstract void setDisplayMode(Layout2.LayoutMode value);
	/**
	 * The path reference is typed as PathPlacement.Factory in both getPathRef and setPathRef,
	 * while setPath and getPathOwner use PathPlacement itself.
	 */
	public abstract void setPathRef(PathPlacement.Factory value);
	public abstract XmlString xgetRef();
	public abstract boolean isPresent();
	public abstract Layout2.LayoutMode getDisplayMode();
	public abstract void clearDisplay();
	public abstract void xsetDisplay(XmlString value);
	public abstract void clearPath();
	public abstract boolean isSource();
	/**
	 * setSource takes a Layout2.LayoutMode, while xsetSource takes an XmlString and isSource
	 * returns a boolean.
	 */
	public abstract void setSource(Layout2.LayoutMode value);
	public abstract void xsetSource(org.apache.xmlbeans.XmlString source);
	public abstract PathPlacement.Factory getPathRef();
	public abstract void setDisplay(String value);
	/**
	 * Group is held as a GroupInfo object with its own GroupInfo.GroupMode, which getGroupMode
	 * reads and setGroupMode writes.
	 */
	public abstract GroupInfo getGroup();
	public abstract Layout2 getRefDefault();
	public abstract void clearStart();
	/**
	 * Start and end each come as a Layout2 object with a separate LayoutMode accessor pair, plus
	 * value and default variants. setEndValue and getEndValue use LayoutMode, while setStartValue
	 * and getStartValue use Layout2.
	 */
	public abstract Layout2 getStart();
	public abstract void setStartMode(Layout2.LayoutMode value);
	public abstract Layout2 getEnd();
	public abstract String getLabelText();
	public abstract boolean isEnd();
	public abstract void setEnd(Layout2 value);
	public abstract void setEndMode(Layout2.LayoutMode value);
	public abstract void setGroup(GroupInfo value);
	public abstract boolean isActive();
	public abstract void clearEnd();
	public abstract Layout2.LayoutMode getEndMode();
	public abstract void setStart(Layout2 value);
	public abstract Layout2.LayoutMode getStartMode();
	public abstract Layout2.LayoutMode getMode();
	public abstract void xsetMode(XmlString value);
	public abstract boolean isLocked();
	public abstract void setLabelText(String value);
	public abstract String getLabelValue();
	public abstract Layout2 getStartValue();
	public abstract GroupInfo.GroupMode getGroupMode();
	/**
	 * Mode is written as a String or XmlString, but getMode returns a Layout2.LayoutMode.
	 */
	public abstract void setMode(String value);
	public abstract boolean isExpanded();
	public abstract void clearMode();
	public abstract void xsetLabel(XmlString value);
	public abstract void clearGroup();
	public abstract void setEndValue(Layout2.LayoutMode value);
	public abstract void setStartValue(Layout2 value);
	public abstract Layout2.LayoutMode getEndValue();
	public abstract void clearEndValue();
	/**
	 * setPath is overloaded: this form takes a PathPlacement, and another form further down takes
	 * a String.
	 */
	public abstract void setPath(PathPlacement value);
	public abstract Layout2.LayoutMode getPathMode();
	public abstract String getId();
	public abstract String getV();
	public abstract String getPathValue();
	public abstract void setPathValue(Layout2 value);
	public abstract void xsetPathValue(XmlString value);
	public abstract void applyIf();
	/**
	 * The id and v properties are the only ones here with isSet tests and unset methods.
	 */
	public abstract boolean isSetId();
	public abstract boolean isSetV();
	public abstract XmlString xgetPath();
	public abstract boolean isVisibleFlag();
	public abstract void setPath(String value);
	public abstract void clearGroupRef();
	public abstract void clearEndMode();
	public abstract Layout2 getEndDefault();
	public abstract boolean isOpen();
	public abstract void clearVisible();
	public abstract boolean isEnabledFlag();
	public abstract XmlString xgetDisplay();
	public abstract void setEndDefault(Layout2 value);
	public abstract void setStartDefault(Layout2 value);
	/**
	 * Defaults exist for start, end and path as Layout2 objects, and start also exposes its
	 * default's LayoutMode through getStartDefaultMode.
	 */
	public abstract Layout2.LayoutMode getStartDefaultMode();
	public abstract Layout2 getStartDefault();
	public abstract boolean isDefaulted();
	public abstract boolean isReversed();
	public abstract Layout2 getPathDefault();
	public abstract void setPathDefault(Layout2 value);
	public abstract void setGroupMode(GroupInfo.GroupMode value);
	/**
	 * The path default can be cleared and read as an XmlString, unlike the start and end defaults.
	 */
	public abstract void clearPathDefault();
	public abstract XmlString xgetPathDefault();
	public abstract void setPathMode(Layout2.LayoutMode value);
	public abstract PathPlacement getPathOwner();
	public abstract boolean isSelected();
	public abstract boolean isDefault();
	/**
	 * setId and setV take plain Strings, while xgetId and xgetV return XmlString values.
	 */
	public abstract void setId(String value);
	public abstract void setV(String value);
	public abstract void unsetId();
	public abstract void unsetV();
	public abstract XmlString xgetId();
	public abstract XmlString xgetV();
}
