/*
 * Exposes the repeated StyleSheet child elements of an XmlBeans-backed Visio document as an array,
 * as indexed accessors and as a list. Every accessor takes the object's monitor, calls
 * check_orphaned, then reads or edits the underlying store, keyed only by the qualified name set
 * in the static block. The list view keeps no elements of its own and routes each operation
 * through these accessors.
 */
package office.visio.styles;

import com.microsoft.schemas.office.visio.x2012.main.StyleSheetType;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

import visio.schema.StyleSheetsDocument;

public class StyleSheetsImpl extends XmlComplexContentImpl implements StyleSheetsDocument {

    /**
     * Assigned once in the static block; every store call filters by it, so counting, finding,
     * inserting and removing touch only StyleSheet children.
     */
    private static final QName styleSheetQName;
    
    public StyleSheetsImpl(SchemaType type) {

        super(type);
    }

    @Override
    public int sizeOfStyleSheetArray() {

        synchronized (monitor()) {

            check_orphaned();
            return get_store().count_elements(styleSheetQName);
        }
    }

    @Override
    public List<StyleSheetType> getStyleSheetList() {

        // A live view: each call goes through the accessors below, so it follows later changes.
        final class StyleSheetList extends AbstractList<StyleSheetType> {

            @Override
            public StyleSheetType get(int i) {
                return getStyleSheetArray(i);
            }

            @Override
            public StyleSheetType set(int i, StyleSheetType styleSheet) {
                StyleSheetType old = getStyleSheetArray(i);
                setStyleSheetArray(i, styleSheet);
                return old;
            }

            @Override
            public void add(int i, StyleSheetType styleSheet) {
                // Inserts a new empty element at position i, shifting later ones up, then copies
                // the given style sheet's contents into it through set, so the list holds that
                // copy rather than the object passed in.
                insertNewStyleSheet(i).set(styleSheet);
            }

            @Override
            public StyleSheetType remove(int i) {
                StyleSheetType old = getStyleSheetArray(i);
                removeStyleSheet(i);
                return old;
            }

            @Override
            public int size() {
                // Counts the elements in the store on every call, so the size follows inserts and
                // removals made by any path.
                return sizeOfStyleSheetArray();
            }
        }

        synchronized (monitor()) {

            check_orphaned();
            return new StyleSheetList();
        }
    }

    @Override
    public StyleSheetType insertNewStyleSheet(int i) {

        synchronized (monitor()) {

            check_orphaned();
            return (StyleSheetType) get_store().insert_element_user(styleSheetQName, i);
        }
    }

    @Override
    public void setStyleSheetArray(int i, StyleSheetType styleSheet) {

        synchronized (monitor()) {

            check_orphaned();
            StyleSheetType target = (StyleSheetType) get_store().find_element_user(styleSheetQName, i);

            // The store returns null when no element exists at index i; with three style sheets,
            // index 3 ends here and becomes IndexOutOfBoundsException.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }

            // Overwrites the contents of the existing element in place rather than swapping in a
            // new node.
            target.set(styleSheet);
        }
    }

    @Override
    public StyleSheetType addNewStyleSheet() {

        synchronized (monitor()) {

            check_orphaned();
            // Appends after the last StyleSheet child, unlike insertNewStyleSheet, which places
            // the element at a given index.
            return (StyleSheetType) get_store().add_element_user(styleSheetQName);
        }
    }

    @Override
    public StyleSheetType[] getStyleSheetArray() {

        synchronized (monitor()) {

            check_orphaned();

            List<StyleSheetType> styleSheetList = new ArrayList<>();

            StyleSheetType[] array;

            // Collects the elements in document order; the returned array is a snapshot that does
            // not follow later changes, unlike the list view.
            get_store().find_all_element_users(styleSheetQName, styleSheetList);

            array = new StyleSheetType[styleSheetList.size()];
            styleSheetList.toArray(array);

            return array;
        }
    }

    @Override
    public StyleSheetType getStyleSheetArray(int i) {

        synchronized (monitor()) {

            check_orphaned();
            StyleSheetType target = (StyleSheetType) get_store().find_element_user(styleSheetQName, i);

            if (target == null) {
                throw new IndexOutOfBoundsException();
            }

            return target;
        }
    }

    @Override
    public void removeStyleSheet(int i) {

        synchronized (monitor()) {

            check_orphaned();
            get_store().remove_element(styleSheetQName, i);
        }
    }

    @Override
    public void setStyleSheetArray(StyleSheetType[] styleSheets) {

        synchronized (monitor()) {

            check_orphaned();
            // Replaces the whole sequence of StyleSheet children with the elements of the given
            // array.
            arraySetterHelper(styleSheets, styleSheetQName);
        }
    }

    static {

        // Uses the Visio 2012 main namespace with the local name StyleSheet.
        styleSheetQName = new QName("http://schemas.microsoft.com/office/visio/2012/main", "StyleSheet");
    }
}
