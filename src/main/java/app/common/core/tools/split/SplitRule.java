package app.common.core.tools.split;

import java.util.List;

/**
 * One split rule of the PDF splitter: a label and the 1-based pages that go into one output file.
 */
public class SplitRule {
    private String name;
    private List<Integer> pages;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Integer> getPages() {
        return pages;
    }

    public void setPages(List<Integer> pages) {
        this.pages = pages;
    }
}
