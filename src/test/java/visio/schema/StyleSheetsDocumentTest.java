/*
 * Parses a style-sheets XML part into StyleSheetsDocument and checks its list and array accessors.
 * It then adds one sheet, removes another, writes the result back out and parses it again,
 * checking that the edits survive the round trip.
 */
package visio.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.microsoft.schemas.office.visio.x2012.main.StyleSheetType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlOptions;
import org.junit.Test;

import office.visio.styles.StyleSheetsImpl;

/**
 * No runner is set, so this runs as a plain JUnit test without the Android environment.
 */
public class StyleSheetsDocumentTest {

    private static final String NS = "http://schemas.microsoft.com/office/visio/2012/main";

    /**
     * Two sheets: ID 0 with one LineWeight cell, and ID 1 pointing its line and fill styles at
     * sheet 0.
     */
    private static final String STYLE_SHEETS = "<StyleSheets xmlns='" + NS + "'>"
            + "<StyleSheet ID='0' NameU='No Style' Name='No Style'><Cell N='LineWeight' V='0.01'/></StyleSheet>"
            + "<StyleSheet ID='1' NameU='Text Only' Name='Text Only' LineStyle='0' FillStyle='0'/>"
            + "</StyleSheets>";

    /** The part's root element holds the style sheets, so it is read as the StyleSheets_Type content. */
    private static StyleSheetsDocument parse(String xml) throws Exception {
        return StyleSheetsDocument.Factory.parseString(xml, new XmlOptions().setLoadReplaceDocumentElement(null));
    }

    @Test
    public void parsesStyleSheetsPartAndWritesItBack() throws Exception {
        StyleSheetsDocument sheets = parse(STYLE_SHEETS);

        // The factory builds the office.visio.styles implementation class.
        assertTrue(sheets instanceof StyleSheetsImpl);
        assertEquals(2, sheets.sizeOfStyleSheetArray());
        assertEquals("Text Only", sheets.getStyleSheetList().get(1).getName());
        assertEquals("0.01", sheets.getStyleSheetArray(0).getCellArray(0).getV());

        StyleSheetType added = sheets.addNewStyleSheet();
        added.setID(2);
        added.setName("Normal");
        added.setLineStyle(0);
        // Removes index 1, "Text Only", leaving "No Style" followed by the new "Normal".
        sheets.removeStyleSheet(1);

        // The document was loaded without its root element, so saving wraps the content in a
        // synthetic StyleSheets element in the same namespace, which parse can then read again.
        String written = sheets.xmlText(new XmlOptions().setSaveSyntheticDocumentElement(new QName(NS, "StyleSheets")));
        StyleSheetsDocument again = parse(written);

        assertEquals(2, again.getStyleSheetList().size());
        assertEquals("No Style", again.getStyleSheetArray(0).getNameU());
        assertEquals("LineWeight", again.getStyleSheetArray(0).getCellArray(0).getN());
        assertEquals(2L, again.getStyleSheetArray(1).getID());
        assertEquals("Normal", again.getStyleSheetArray(1).getName());
    }
}
