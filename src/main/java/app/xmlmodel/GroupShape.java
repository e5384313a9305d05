/*
 * Declares a typed XmlBeans view of a group element, plus a Factory that creates or parses
 * instances of it. The element's children include VML shapes (arcs, curves, lines, ovals,
 * rectangles, images), Office extension elements such as callouts, skews, wraps and signature
 * lines, and further nested groups of this same type. Every Factory method passes the shared
 * static schema type to POIXMLTypeLoader and casts the result. The first read of that field
 * initializes the interface and runs the schema lookup. Callers get an instance from Factory, then
 * read or edit the tree through array, list and indexed accessors, with x-prefixed XmlBeans-typed
 * variants alongside plain Java values.
 */
package app.xmlmodel;

import com.microsoft.schemas.office.office.CTCallout;
import com.microsoft.schemas.office.office.CTClipPath;
import com.microsoft.schemas.office.office.CTDiagram;
import com.microsoft.schemas.office.office.CTExtrusion;
import com.microsoft.schemas.office.office.CTSignatureLine;
import com.microsoft.schemas.office.office.CTSkew;
import com.microsoft.schemas.office.powerpoint.CTRel;
import com.microsoft.schemas.office.word.CTAnchorLock;
import com.microsoft.schemas.office.word.CTBorder;
import com.microsoft.schemas.office.word.CTWrap;
import com.microsoft.schemas.vml.CTArc;
import com.microsoft.schemas.vml.CTCurve;
import com.microsoft.schemas.vml.CTImage;
import com.microsoft.schemas.vml.CTImageData;
import com.microsoft.schemas.vml.CTLine;
import com.microsoft.schemas.vml.CTOval;
import com.microsoft.schemas.vml.CTPolyLine;
import com.microsoft.schemas.vml.CTRect;
import com.microsoft.schemas.vml.CTRoundRect;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.URL;
import java.util.List;

import org.apache.poi.POIXMLTypeLoader;
import javax.xml.stream.XMLStreamReader;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlFloat;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

import app.util.DescriptorFactory;
import app.xmlmodel.common.client.ClientData;
import app.xmlmodel.common.shape.Attachment;
import app.xmlmodel.common.shape.GroupInfo;
import app.xmlmodel.common.shape.Header;
import app.xmlmodel.common.shape.Lock;

/**
 * Extending XmlObject gives every instance the generic XmlBeans operations, such as cursors,
 * copying, validation and XPath selection, on top of the accessors declared below.
 */
public interface GroupShape extends XmlObject {
	// Schema type looked up from the compiled XmlBeans type system
	SchemaType type = (SchemaType)DescriptorFactory.getSchemaType(GroupShape.class, "schemaorg_apache_xmlbeans.system.sF1327CCA741569E70F9CA8C9AF9B44B2", "ctgroup2b13type");
	/**
	 * Replaces the whole Lock sequence in one call. For element-wise edits, Lock also has an
	 * indexed getter, array and list getters, insertNewLock, addNewLock, removeLock and
	 * sizeOfLockArray further down.
	 */
	void setLockArray(Lock[] values);

	void setRelArray(CTRel[] values);

	/**
	 * One of many getters that return GroupInfo, alongside getBounds, getOrigin, getExtent,
	 * getSize2, getPivot, getCenter, getLocation, getDimensions, getSpan and getInset. Because
	 * they share a type, a value read from one can be passed to any GroupInfo setter, such as
	 * setBounds, setOffset or setAnchor.
	 */
	GroupInfo getFrame();

	void setSegmentArray(Segment[] values);

	/**
	 * Plain float form of the scale. xgetScale and xsetScale work with the XmlFloat counterpart,
	 * which keeps schema typing when the value is copied between XmlBeans objects.
	 */
	void setScale(float value);

	/**
	 * Border has several index-taking writers with the same (int, CTBorder) signature: this one,
	 * replaceBorderAt, setBorderSlot and insertBorderAt. They are distinct interface methods, so
	 * check the implementing class before swapping one for another.
	 */
	void setBorderAt(int index, CTBorder value);

	void replaceBorderAt(int index, CTBorder value);

	Field getFieldAt(int index);

	/**
	 * Collections here usually come in three shapes: an array getter like this one, a
	 * java.util.List getter (getRoundRectList), and positional getters (getRoundRectAt,
	 * getRoundRectByIndex). Indexed reads need a position taken from the array or list length.
	 */
	CTRoundRect[] getRoundRectArray();

	CTCurve[] getCurveArray();

	GroupInfo getBounds();

	CTAnchorLock getAnchorLockAt(int index);

	CTAnchorLock getAnchorLock();

	/**
	 * The single-child getter sits beside getChildArray, getChildList, getChildAt and
	 * getChildByIndex. clearChildren is the only bulk remover declared for Child.
	 */
	Child getChild();

	CTClipPath getClipPath();

	void setLayout(Layout2 value);

	void setImageDataAt(int index, CTImageData value);

	CTArc getArc();

	CTArc getArcAt(int index);

	Brush getBrushAt(int index);

	/**
	 * Takes the nested enum type Header.HeaderMode, and getHeaderMode returns the same type.
	 * Values come from that enum, not from raw strings.
	 */
	void setHeaderMode(Header.HeaderMode value);

	void setWidth(int value);

	void setHeight(int value);

	void clearSize();

	/**
	 * The setter takes the typed XmlString, while getDescription returns a plain String and
	 * xgetDescription returns XmlString. A String obtained from the getter must be wrapped before
	 * it can be written back here.
	 */
	void setDescription(XmlString value);

	/**
	 * Like setPosition, this takes XmlInteger rather than int. xgetPriority is the matching typed
	 * read; no plain int getter for priority is declared.
	 */
	void setPriority(XmlInteger value);

	/**
	 * Ordering is spread over separate members: setOrder/getOrder, setZIndex/getZIndex, getZOrder
	 * and setDrawOrder. Changing one does not name or imply any of the others at the interface
	 * level.
	 */
	void setOrder(int value);

	void setTag(String value);

	CTArc[] getArcArray();

	void setItemArray(Item[] values);

	CTCallout[] getCalloutArray();

	GroupInfo getOrigin();

	Child[] getChildArray();

	void setAlias(String value);

	void setNote(String value);

	Child getChildAt(int index);

	void clearChildren();

	boolean isFilled();

	Point[] getPointArray();

	void setFlags(int value);

	boolean isVisible();

	void setOffset(GroupInfo value);

	Field getIndexedField(int index);

	Transform getTransform();

	void setReferenceArray(Reference[] values);

	List<Point> getPointList();

	/**
	 * Many setters take GroupInfo.GroupMode, including setGroupMode, setDisplayMode, setFillMode,
	 * setPlacement, setDirection, setAlignMode, setSizeMode, setAutoMode, setFitMode and
	 * setCellMode. Each pairs with its own getter where one is declared.
	 */
	void setMode(GroupInfo.GroupMode value);

	void setSkewArray(CTSkew[] values);

	GroupInfo.GroupMode getMode();

	void setLockAt(int index, Lock value);

	CTBorder getBorder();

	ClientData getClientDataAt(int index);

	List<CTOval> getOvalList();

	void setCurveAt(int index, CTCurve value);

	List<CTImage> getImageList();

	/**
	 * The alias can be read as a String through getAlias or as XmlString through this method. Only
	 * setAlias(String) is declared for writing it.
	 */
	XmlString xgetAlias();

	void clearFlags();

	void setPointAt(int index, Point value);

	void setClientDataArray(ClientData[] values);

	void setClipPathArray(CTClipPath[] values);

	CTBorder getBorderAt(int index);

	void setImageArray(CTImage[] values);

	List<CTRoundRect> getRoundRectList();

	int getCount();

	int getWidth();

	/**
	 * BigInteger lets the limit exceed the range of long. clearLimit is the declared way to remove
	 * it instead of writing a sentinel number.
	 */
	void setLimit(BigInteger value);

	CTSignatureLine getSignatureLine();

	void clearLimit();

	int getDepth();

	void setHref(String value);

	void setFillAt(int index, Fill value);

	List<Field> getFieldList();

	CTCurve getCurveAt(int index);

	void setSpacing(int value);

	Item[] getItemArray();

	CTAnchorLock[] getAnchorLockArray();

	GroupInfo getExtent();

	List<Segment> getSegmentList();

	BigInteger getLimit();

	XmlString xgetHref();

	void clearHref();

	int getIndex();

	CTDiagram getDiagramAt(int index);

	int getSize();

	/**
	 * The element type is GroupShape itself, so groups can contain groups. Each nested child
	 * exposes this same full interface, including its own Factory-independent accessors.
	 */
	void setGroupArray(GroupShape[] values);

	Segment getSegment();

	XmlString xgetTag();

	XmlInteger xgetPriority();

	void setChildAt(int index, Child value);

	void setFillArray(Fill[] values);

	CTBorder getLeftBorder();

	CTSkew getSkewAt(int index);

	boolean isLocked();

	void setLineArray(CTLine[] values);

	void setOvalArray(CTOval[] values);

	int getLength();

	int getFlags();

	Layout2.LayoutMode getLayoutMode();

	boolean isEnabled();

	List<CTClipPath> getClipPathList();

	CTBorder[] getBorderArray();

	void setRotation(int value);

	boolean isHidden();

	void clearOffset();

	CTDiagram[] getDiagramArray();

	/**
	 * reset and reset3 are separate members with no arguments. Their names are used as they stand
	 * here.
	 */
	void reset();

	void setBorderArray(CTBorder[] values);

	void clearSpacing();

	String getText();

	boolean isDashed();

	List<CTBorder> getBorderList();

	void setSignatureLineAt(int index, CTSignatureLine value);

	XmlString xgetText();

	String getCaption();

	void setBrushArray(Brush[] values);

	boolean isClosed();

	GroupInfo.GroupMode getGroupMode();

	void clearMode();

	void setAlignment(int value);

	BigInteger getBase();

	void setClientDataAt(int index, ClientData value);

	boolean isRounded();

	/**
	 * Border collections also appear under other names: getStrokeBorders, getInnerBorderArray,
	 * getEdgeBorderArray and the matching list getters. Each has its own setter where one is
	 * declared, such as setStrokeBorders and setBorderEdgeArray.
	 */
	CTBorder[] getStrokeBorders();

	CTRect getRectAt(int index);

	void setMargin(int value);

	int getMargin();

	void setSegmentAt(int index, Segment value);

	GroupInfo getSize2();

	CTSkew getSkew();

	List<CTSkew> getSkewList();

	XmlInteger xgetMargin();

	boolean isBorderVisible();

	void setGroupMode(GroupInfo.GroupMode value);

	boolean isShown();

	void setHeader(Header value);

	void setWrapAt(int index, CTWrap value);

	void setRadix(BigInteger value);

	boolean isReadOnly();

	int getZOrder();

	void setDisplayMode(GroupInfo.GroupMode value);

	CTSignatureLine getSignatureLineAt(int index);

	void setZIndex(int value);

	void setAnchorLockArray(CTAnchorLock[] values);

	GroupInfo.GroupMode getDisplayMode();

	int getAlign();

	CTWrap[] getWrapArray();

	void setRightBorders(CTBorder[] values);

	Child getChildByIndex(int index);

	void setAltText(XmlString value);

	Entry getEntryAt(int index);

	int getRank();

	CTOval getOval();

	List<CTPolyLine> getPolyLineList();

	Header.HeaderMode getHeaderMode();

	Layout2.LayoutMode getLayoutKind();

	void setPosition(XmlInteger value);

	Item getItemAt(int index);

	CTWrap getWrapAt(int index);

	XmlInteger xgetPosition();

	void setCaption(String value);

	CTImageData getImageData();

	void clearImageData();

	List<CTRect> getRectList();

	CTBorder getBorderTop();

	void setChildArray(Child[] values);

	CTSkew getSkewByIndex(int index);

	CTRel getRelAt(int index);

	boolean isSelected();

	List<Child> getChildList();

	CTPolyLine getPolyLineAt(int index);

	void setBase(BigInteger value);

	int getOpacity();

	void setOpacity(int value);

	boolean isOpaque();

	void xsetCaption(XmlString value);

	void clearCaption();

	XmlFloat xgetScale();

	CTSkew[] getSkewArray();

	boolean isRelative();

	void setRoundRectArray(CTRoundRect[] values);

	void setName(String value);

	XmlString xgetName();

	Entry[] getEntryArray();

	boolean isAnimated();

	GroupInfo.GroupMode getPlacement();

	Item getCurrentItem();

	CTDiagram getDiagram();

	XmlString xgetDescription();

	void setDepth(int value);

	void setLeft(int value);

	void setColor(String value);

	void setSkewAt(int index, CTSkew value);

	void clearSkew();

	Segment getSegmentAt(int index);

	CTBorder getBorderByIndex(int index);

	int getLeft();

	void setTop(int value);

	void setGroupAt(int index, GroupShape value);

	int getTop();

	void setRoundRectAt(int index, CTRoundRect value);

	void clearColor();

	void setExtent(GroupInfo value);

	void setSource(String value);

	void clearSource();

	boolean isPressed();

	List<CTExtrusion> getExtrusionList();

	void setRight(int value);

	GroupInfo.GroupMode getAlignMode();

	void setCalloutAt(int index, CTCallout value);

	CTRect getRectByIndex(int index);

	void xsetSource(XmlString value);

	boolean isReversed();

	Point getPointAt(int index);

	boolean isFocusable();

	GroupInfo.GroupMode getFillMode();

	List<CTSignatureLine> getSignatureLineList();

	void setArcArray(CTArc[] values);

	CTRoundRect getRoundRectAt(int index);

	XmlString xgetColor();

	CTLine getLine();

	CTOval[] getOvalArray();

	CTImage[] getImageArray();

	CTRel getRel();

	void setFillMode(GroupInfo.GroupMode value);

	void clearBorder();

	String getSourceText();

	void resetSource();

	boolean isAutoSize();

	GroupInfo.GroupMode getAutoMode();

	Brush getBrush();

	Brush[] getBrushArray();

	int getBottom();

	List<Brush> getBrushList();

	CTSignatureLine getSignatureLineByIndex(int index);

	Layout2 getLayout();

	void setBounds(GroupInfo value);

	int getRight();

	ClientData getClientDataByIndex(int index);

	CTLine[] getLineArray();

	void clearLines();

	CTExtrusion getExtrusionAt(int index);

	CTAnchorLock getAnchorLockByIndex(int index);

	GroupInfo.GroupMode getState();

	void clearState();

	XmlString xgetSourceText();

	CTClipPath getClipPathAt(int index);

	CTBorder getInnerBorder(int index);

	/**
	 * Replaces the origin with a GroupInfo object. A GroupInfo read from getBounds or another
	 * positional getter fits here, since all of them share the type.
	 */
	void setOrigin(GroupInfo value);

	CTOval getOvalAt(int index);

	CTRect[] getRectArray();

	void setTransformMode(Transform.TransformMode value);

	void xsetId(XmlString value);

	GroupInfo getPivot();

	Segment[] getSegmentArray();

	void setPivot(GroupInfo value);

	void setImageDataArray(CTImageData[] values);

	void setCenter(GroupInfo value);

	CTBorder getTopBorder(int index);

	void clearBounds();

	/**
	 * addNew methods take no index and return the created child, so the caller fills it in place
	 * instead of building it separately and setting it. The insertNew methods further down take a
	 * position instead.
	 */
	ClientData addNewClientData();

	Fill addNewFill();

	/**
	 * Creates a nested group of this same interface type. removeGroup and sizeOfGroupArray manage
	 * the resulting sequence.
	 */
	GroupShape addNewGroup();

	Lock addNewLock();

	/**
	 * The method is named for paths but creates and returns a Reference. getPathArray,
	 * getPathList, insertNewPath and removePath use Reference too, separately from
	 * setReferenceArray and setReferenceAt.
	 */
	Reference addNewPath();

	CTRect addNewRect();

	Shadow addNewShadow();

	CTPolyLine getPolyLine(int index);

	void setRectArray(CTRect[] values);

	void setDisplayName(String value);

	void setBorderSlot(int index, CTBorder value);

	int getPadding();

	void insertBorderAt(int index, CTBorder value);

	CTBorder getDefaultBorder();

	List<Item> getItemList();

	void setReferenceMode(Attachment.AttachmentMode value);

	CTImageData getImageDataAt(int index);

	void setFormat(String value);

	CTPolyLine getPolyLine();

	void clearGroup();

	List<CTBorder> getInnerBorders();

	CTBorder[] getInnerBorderArray();

	int getLevel();

	void clearLevel();

	CTImageData[] getImageDataArray();

	CTExtrusion getExtrusionByIndex(int index);

	void setLayoutMode(Layout2.LayoutMode value);

	CTImage getImage();

	List<CTDiagram> getDiagramList();

	void setFieldArray(Field[] values);

	void setPolyLineArray(CTPolyLine[] values);

	void setRelAt(int index, CTRel value);

	void setReferenceAt(int index, Reference value);

	Point getPoint();

	void setTooltip(String value);

	ClientData[] getClientDataArray();

	void setShadowAt(int index, Shadow value);

	void clearSlot(int index);

	CTDiagram getDiagramByIndex(int index);

	CTOval getOvalByIndex(int index);

	void setDiagramAt(int index, CTDiagram value);

	void setArcAt(int index, CTArc value);

	void setCategory(String value);

	void setSignatureLineArray(CTSignatureLine[] values);

	GroupInfo.GroupMode getDirection();

	/**
	 * Category follows the common trio pattern: setCategory(String), xgetCategory and
	 * xsetCategory(XmlString). The typed pair is the one to use when copying between XmlBeans
	 * objects.
	 */
	XmlString xgetCategory();

	void xsetCategory(XmlString value);

	float getScale();

	void setDirection(GroupInfo.GroupMode value);

	void setIndex(int value);

	List<CTLine> getLineList();

	void setCurveArray(CTCurve[] values);

	List<CTArc> getArcList();

	void setRectAt(int index, CTRect value);

	void setStrokeBorders(CTBorder[] values);

	Effect getEffect();

	String getTooltip();

	void setExtrusionAt(int index, CTExtrusion value);

	void setSize(GroupInfo value);

	List<CTBorder> getBorderEdges();

	Field[] getFieldArray();

	void setTransform(Transform value);

	void xsetTooltip(XmlString value);

	void setAnchor(GroupInfo value);

	CTExtrusion[] getExtrusionArray();

	void setHidden(int value);

	void setEntryAt(int index, Entry value);

	List<Entry> getEntryList();

	CTBorder getEdgeBorder(int index);

	void setEffect(Effect value);

	/**
	 * The int overload returns one Fill at a position, while the no-argument overload returns them
	 * all. sizeOfFillArray gives the count for bounding a loop over positions.
	 */
	Fill getFillArray(int index);

	Fill[] getFillArray();

	List<Fill> getFillList();

	/**
	 * Same overload pattern as Fill: one nested group by position, all of them as an array, or
	 * getGroupList for a java.util.List.
	 */
	GroupShape getGroupArray(int index);

	GroupShape[] getGroupArray();

	List<GroupShape> getGroupList();

	String getId();

	Lock getLockArray(int index);

	Lock[] getLockArray();

	List<Lock> getLockList();

	Reference getPathArray(int index);

	Reference[] getPathArray();

	List<Reference> getPathList();

	Shadow getShadowArray(int index);

	Shadow[] getShadowArray();

	List<Shadow> getShadowList();

	/**
	 * Style has getStyle, isSetStyle, unsetStyle, xgetStyle and xsetStyle. No plain
	 * setStyle(String) is declared, so writing a style goes through the XmlString form.
	 */
	String getStyle();

	String getTarget();

	String getTitle();

	void setZoom(int value);

	void clearZoom();

	void clearFormat();

	boolean isMovable();

	int getZoom();

	void setRadius(int value);

	String getHref();

	boolean isCollapsed();

	String getAltText();

	int getRadius();

	CTRel getRelByIndex(int index);

	List<CTBorder> getBorderEdgeList();

	void setItemAt(int index, Item value);

	void setFitMode(GroupInfo.GroupMode value);

	boolean isFitted();

	Item getItemByIndex(int index);

	XmlString xgetTooltip();

	CTBorder[] getEdgeBorderArray();

	void xsetHref(XmlString value);

	CTLine getLineAt(int index);

	void setLevel(int value);

	/**
	 * The position argument places the new Fill within the existing sequence. For example, with
	 * two fills, inserting at 0 puts the new one first, and sizeOfFillArray then reports 3.
	 */
	Fill insertNewFill(int index);

	GroupShape insertNewGroup(int index);

	Lock insertNewLock(int index);

	Reference insertNewPath(int index);

	Shadow insertNewShadow(int index);

	void setPolyLineAt(int index, CTPolyLine value);

	CTImage getImageAt(int index);

	/**
	 * isSetId, isSetStyle, isSetTarget and isSetTitle pair with unsetId, unsetStyle, unsetTarget
	 * and unsetTitle. They tell an absent value from a present one, which the String returned by
	 * getId alone may not.
	 */
	boolean isSetId();

	boolean isSetStyle();

	boolean isSetTarget();

	boolean isSetTitle();

	void clearEffect();

	boolean isAllowed();

	boolean isBlocked();

	CTWrap getWrapByIndex(int index);

	void setBox(GroupInfo value);

	List<ClientData> getClientDataList();

	void xsetRole(XmlString value);

	List<CTImageData> getImageDataList();

	CTBorder getBorderAtIndex(int index);

	Attachment getReference();

	GroupInfo getLocation();

	BigInteger getDensity();

	void xsetSpacing(XmlString value);

	void clearDensity();

	String getLocale();

	void setAngle(int value);

	void setDiagramArray(CTDiagram[] values);

	List<CTWrap> getWrapList();

	CTCallout getCalloutAt(int index);

	XmlString xgetLocale();

	void setClipPathAt(int index, CTClipPath value);

	CTSignatureLine[] getSignatureLineArray();

	Entry getEntry();

	/**
	 * Despite the At suffix, this takes a single int and no index, unlike the other At setters in
	 * this interface.
	 */
	void setAngleAt(int value);

	XmlString xgetRole();

	GroupInfo getDimensions();

	void setRounding(int value);

	Attachment.AttachmentMode getReferenceMode();

	void setExtrusionArray(CTExtrusion[] values);

	boolean isSticky();

	Brush getBrushByIndex(int index);

	CTPolyLine[] getPolyLineArray();

	void setLayer(int value);

	void xsetState(XmlString value);

	void setRole(String value);

	void xsetLocale(XmlString value);

	String getRole();

	void setAlignMode(GroupInfo.GroupMode value);

	void setDimensions(GroupInfo value);

	void clearRole();

	void setBaseline(String value);

	void setFieldAt(int index, Field value);

	void setFlip(int value);

	String getAlias();

	void setPlacement(GroupInfo.GroupMode value);

	CTCallout getCalloutByIndex(int index);

	CTExtrusion getExtrusion();

	List<CTRel> getRelList();

	GroupInfo.GroupMode getSizeMode();

	void setDensity(BigInteger value);

	CTLine getLineByIndex(int index);

	XmlString xgetLabel();

	void setSizeMode(GroupInfo.GroupMode value);

	boolean isFlipped();

	void setAnchorLockAt(int index, CTAnchorLock value);

	XmlInteger xgetRotation();

	String getLabel();

	GroupInfo getCenter();

	void setCalloutArray(CTCallout[] values);

	Entry getEntryByIndex(int index);

	CTRoundRect getRoundRectByIndex(int index);

	CTCurve getCurveByIndex(int index);

	CTRoundRect getRoundRect();

	CTCurve getCurve();

	boolean isItalic();

	boolean isUnderlined();

	GroupInfo getSpan();

	void setLabel(String value);

	void xsetScale(XmlFloat value);

	XmlString xgetLabelText();

	void setAutoMode(GroupInfo.GroupMode value);

	int getColumns();

	void setImageAt(int index, CTImage value);

	Header getHeader();

	BigInteger getRadixValue();

	GroupInfo getInset();

	void clearHeader();

	String getCaptionText();

	void setBorderEdgeArray(CTBorder[] values);

	boolean isExpanded();

	/**
	 * The remove methods for Fill, Group, Lock, Path and Shadow each take a position. After a
	 * removal, later positions shift down, so loops that remove should run from the highest index
	 * to the lowest.
	 */
	void removeFill(int index);

	void removeGroup(int index);

	void removeLock(int index);

	void removePath(int index);

	void removeShadow(int index);

	String getDescription();

	void clearDescription();

	void setColumnsCount(int value);

	int getRows();

	Layout2 getPage();

	void setRows(int value);

	Transform.TransformMode getTransformMode();

	void setId(String value);

	void setTarget(String value);

	void setTitle(String value);

	/**
	 * sizeOfFillArray, sizeOfGroupArray, sizeOfLockArray, sizeOfPathArray and sizeOfShadowArray
	 * are the only count methods declared. Other collections are sized through their array or list
	 * getters.
	 */
	int sizeOfFillArray();

	int sizeOfGroupArray();

	int sizeOfLockArray();

	int sizeOfPathArray();

	int sizeOfShadowArray();

	boolean isOpen();

	void setReference(Attachment value);

	CTClipPath getClipPathByIndex(int index);

	boolean isTransparent();

	void clearExtent();

	CTImageData getImageDataByIndex(int index);

	void setCellMode(GroupInfo.GroupMode value);

	CTBorder getBorderByOrder(int index);

	void clearPosition();

	void setEntryArray(Entry[] values);

	void setLayoutKind(Layout2.LayoutMode value);

	boolean isClipped();

	boolean isMasked();

	void clearMask();

	List<CTAnchorLock> getAnchorLockList();

	CTArc getArcByIndex(int index);

	int getPageIndex();

	/**
	 * Clears the optional id so that isSetId can report it absent. setId(String) and
	 * xsetId(XmlString) both write it.
	 */
	void unsetId();

	void unsetStyle();

	void unsetTarget();

	void unsetTitle();

	List<CTCallout> getCalloutList();

	void xsetStyle(XmlString value);

	void setWrapArray(CTWrap[] values);

	int getZIndex();

	void setPointArray(Point[] values);

	Point getPointByIndex(int index);

	String getFormat();

	void setBrushAt(int index, Brush value);

	void setGroupIndex(int value);

	void xsetLabel(XmlString value);

	int getPageCount();

	void clearPage();

	void clearCount();

	void resetPosition();

	CTWrap getWrap();

	Segment getSegmentByIndex(int index);

	void setPageIndex(int value);

	void setLineAt(int index, CTLine value);

	boolean isEditable();

	CTRel[] getRelArray();

	GroupInfo.GroupMode getInteractionMode();

	void setPageLayout(Layout2 value);

	void xsetNote(XmlString value);

	void setShadowArray(Shadow[] values);

	int getFormatIndex();

	void setOvalAt(int index, CTOval value);

	XmlString xgetId();

	XmlString xgetStyle();

	XmlString xgetTarget();

	List<CTCurve> getCurveList();

	/**
	 * A separate no-argument member from reset. Its name is kept as it stands.
	 */
	void reset3();

	void xsetRotation(XmlInteger value);

	String getLabelText();

	boolean isReadonly();

	CTCallout getCallout();

	void xsetMargin(XmlInteger value);

	/**
	 * Pairs with setGroupIndex. It is distinct from getIndex/setIndex and from
	 * getPageIndex/setPageIndex.
	 */
	int getGroupIndex();

	int getOffset();

	int getWeight();

	CTImage getImageByIndex(int index);

	CTBorder getBorderItem(int index);

	void xsetFormat(XmlString value);

	int getOrder();

	void setSpan(GroupInfo value);

	CTClipPath[] getClipPathArray();

	void setDrawOrder(int value);

	Field getField();

	void xsetDisplayName(XmlString value);

	// Creates, parses and validates instances of this schema type
	public static final class Factory {
		/**
		 * Private so Factory is used only through its static methods.
		 */
		private Factory() {
		}

		/**
		 * Passing null for options makes the loader use its defaults. The cast relies on the
		 * loader returning an object of the requested schema type.
		 */
		public static GroupShape newInstance() {
			return (GroupShape)POIXMLTypeLoader.newInstance(type, null);
		}

		/**
		 * Same as newInstance, except the caller's XmlOptions are forwarded instead of null. Every
		 * WithOptions variant below differs from its plain sibling in this way alone.
		 */
		public static GroupShape newInstanceWithOptions(XmlOptions options) {
			return (GroupShape)POIXMLTypeLoader.newInstance(type, options);
		}

		/**
		 * Declares IOException for read failures and XmlException when the content cannot be
		 * parsed. Both propagate unchanged to the caller.
		 */
		public static GroupShape parseFile(File file) throws XmlException, IOException {
			return (GroupShape)POIXMLTypeLoader.parse(file, type, null);
		}

		public static GroupShape parseFileWithOptions(File file, XmlOptions options) throws XmlException, IOException {
			return (GroupShape)POIXMLTypeLoader.parse(file, type, options);
		}

		/**
		 * The URL is given to the loader, which opens and reads it, so network or file errors
		 * surface as IOException.
		 */
		public static GroupShape parseUrl(URL url) throws XmlException, IOException {
			return (GroupShape)POIXMLTypeLoader.parse(url, type, null);
		}

		public static GroupShape parseUrlWithOptions(URL url, XmlOptions options) throws XmlException, IOException {
			return (GroupShape)POIXMLTypeLoader.parse(url, type, options);
		}

		/**
		 * The loader reads from the caller's stream. The method itself neither opens nor closes
		 * it.
		 */
		public static GroupShape parseStream(InputStream stream) throws XmlException, IOException {
			return (GroupShape)POIXMLTypeLoader.parse(stream, type, null);
		}

		public static GroupShape parseStreamWithOptions(InputStream stream, XmlOptions options) throws XmlException, IOException {
			return (GroupShape)POIXMLTypeLoader.parse(stream, type, options);
		}

		/**
		 * Character input, so the caller has already fixed the text decoding when building the
		 * Reader.
		 */
		public static GroupShape parseReader(Reader reader) throws XmlException, IOException {
			return (GroupShape)POIXMLTypeLoader.parse(reader, type, null);
		}

		public static GroupShape parseReaderWithOptions(Reader reader, XmlOptions options) throws XmlException, IOException {
			return (GroupShape)POIXMLTypeLoader.parse(reader, type, options);
		}

		/**
		 * Only XmlException is declared, since the input is already in memory and no I/O is
		 * involved.
		 */
		public static GroupShape parseString(String xml) throws XmlException {
			return (GroupShape)POIXMLTypeLoader.parse(xml, type, null);
		}

		public static GroupShape parseStringWithOptions(String xml, XmlOptions options) throws XmlException {
			return (GroupShape)POIXMLTypeLoader.parse(xml, type, options);
		}

		/**
		 * XMLStreamReader here is the JDK's javax.xml.stream one, as the import shows.
		 */
		public static GroupShape parseXmlStreamReader(XMLStreamReader reader) throws XmlException {
			return (GroupShape)POIXMLTypeLoader.parse(reader, type, null);
		}

		public static GroupShape parseXmlStreamReaderWithOptions(XMLStreamReader reader, XmlOptions options) throws XmlException {
			return (GroupShape)POIXMLTypeLoader.parse(reader, type, options);
		}

		/**
		 * Takes the XmlBeans XMLInputStream type rather than the JDK reader used above, which is
		 * why it declares the XmlBeans XMLStreamException.
		 */
		public static GroupShape parseXmlInputStream(XMLInputStream stream) throws XmlException, XMLStreamException {
			return (GroupShape)POIXMLTypeLoader.parse(stream, type, null);
		}

		public static GroupShape parseXmlInputStreamWithOptions(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException {
			return (GroupShape)POIXMLTypeLoader.parse(stream, type, options);
		}

		/**
		 * Parses from an existing DOM node, so a document already loaded through org.w3c.dom can
		 * be bound to this type without serializing it first.
		 */
		public static GroupShape parseNode(Node node) throws XmlException {
			return (GroupShape)POIXMLTypeLoader.parse(node, type, null);
		}

		public static GroupShape parseNodeWithOptions(Node node, XmlOptions options) throws XmlException {
			return (GroupShape)POIXMLTypeLoader.parse(node, type, options);
		}

		/**
		 * Returns an XMLInputStream built for this schema type instead of a parsed object. The
		 * caller consumes that stream afterwards.
		 */
		public static XMLInputStream validateStream(XMLInputStream stream) throws XmlException, XMLStreamException {
			return POIXMLTypeLoader.newValidatingXMLInputStream(stream, type, null);
		}

		public static XMLInputStream validateStreamWithOptions(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException {
			return POIXMLTypeLoader.newValidatingXMLInputStream(stream, type, options);
		}
	}
}
