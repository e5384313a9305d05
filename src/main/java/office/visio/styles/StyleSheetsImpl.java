package office.visio.styles;

import com.microsoft.schemas.office.visio.x2012.main.impl.StyleSheetsTypeImpl$1StyleSheetList;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.javax.xml.namespace.QName;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

import visio.schema.StyleSheet;
import visio.schema.StyleSheetsDocument;

public class StyleSheetsImpl extends XmlComplexContentImpl implements StyleSheetsDocument {

    /**
     * Children are matched by this namespace and local name; other elements are ignored by the
     * count, index and array operations.
     */
    private static final QName styleSheetQName;
    
    public StyleSheetsImpl(SchemaType type) {

        super(type);
    }

    @Override
    public int sizeOfStyleSheetArray() {

        // Every accessor holds the store's monitor and first checks the object is still attached,
        // so a removed or replaced node fails fast instead of reading a stale store.
        synchronized (monitor()) {

            check_orphaned();
            return get_store().count_elements(styleSheetQName);
        }
    }

    @Override
    public List<StyleSheet> getStyleSheetList() {

        synchronized (monitor()) {

            check_orphaned();
            return new StyleSheetsTypeImpl$1StyleSheetList(this);
        }
    }

    @Override
    public StyleSheet insertNewStyleSheet(int i) {

        synchronized (monitor()) {

            check_orphaned();
            return (StyleSheet) get_store().insert_element_user(styleSheetQName, i);
        }
    }

    @Override
    public void setStyleSheetArray(int i, StyleSheet styleSheet) {

        synchronized (monitor()) {

            check_orphaned();
            StyleSheet target = (StyleSheet) get_store().find_element_user(styleSheetQName, i);

            // A null lookup means i is outside 0..count-1; this setter never creates a missing
            // element, so callers must insert or add first.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }

            // Overwrites the content of the element already at i, keeping its position among its
            // siblings.
            target.set(styleSheet);
        }
    }

    @Override
    public StyleSheet addNewStyleSheet() {

        synchronized (monitor()) {

            check_orphaned();
            return (StyleSheet) get_store().add_element_user(styleSheetQName);
        }
    }

    @Override
    public StyleSheet[] getStyleSheetArray() {

        synchronized (monitor()) {

            check_orphaned();

            List<StyleSheet> styleSheetList = new ArrayList<>();

            StyleSheet[] array;

            get_store().find_all_element_users(styleSheetQName, styleSheetList);

            // Sized from the collected matches, so a sheet set with no StyleSheet children yields
            // an empty array, not null.
            array = new StyleSheet[styleSheetList.size()];
            styleSheetList.toArray(array);

            return array;
        }
    }

    @Override
    public StyleSheet getStyleSheetArray(int i) {

        synchronized (monitor()) {

            check_orphaned();
            StyleSheet target = (StyleSheet) get_store().find_element_user(styleSheetQName, i);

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
    public void setStyleSheetArray(StyleSheet[] styleSheets) {

        synchronized (monitor()) {

            check_orphaned();
            // Replaces the whole run of StyleSheet children with the given array, so its length
            // becomes the new count.
            arraySetterHelper(styleSheets, styleSheetQName);
        }
    }

    static {

        styleSheetQName = new QName("http://schemas.microsoft.com/office/visio/2012/main", "StyleSheet");
    }
}
