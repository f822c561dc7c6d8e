/*
 * Base SAX handler that collects one parsed object for each element named tagName, and leaves the
 * conversion of each element's attributes to a subclass's parseItem. startDocument creates a fresh
 * list, so items from an earlier parse are dropped, and getItems returns null before any parse
 * starts.
 */
package ie.zenrivia.parse;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public abstract class ItemHandler extends DefaultHandler {
    protected ArrayList<Object> items;
    /**
     * False from the start of a matched element until its end tag, so an element of the same name
     * nested inside it is not turned into a separate item.
     */
    protected boolean idle = true;
    protected final String tagName;
    protected final String[] attributeNames;

    public ItemHandler(String tagName, String[] attributeNames) {
        this.tagName = tagName;
        this.attributeNames = attributeNames;
    }

    public ArrayList<? extends Object> getItems() {
        return items;
    }

    protected void addItem(final Attributes attributes ) {
        Object item = parseItem(attributes);
        idle = false;
        items.add(item);
    }

    protected abstract Object parseItem(Attributes attributes);

    @Override
    public void endDocument() {
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (!idle && localName.equals(tagName)) {
            idle = true;
        }
    }

    @Override
    public void startDocument() {
        items = new ArrayList<Object>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (idle && localName.equals(tagName)) {
            addItem(attributes);
        }
    }

}
