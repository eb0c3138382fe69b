/*
 * Holds an XML element as a mutable tree and converts between that tree and text. parseReader
 * fills the receiving node from the first start tag and hangs later elements under it, linking
 * each child to its parent. write and toString walk the tree back out through an XmlSerializer.
 * Tag lookups return a new empty node instead of null, so calls can be chained.
 */
package app.xml2;

import android.util.Xml;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class XmlNode
{
    public String tagName;
    public String text;
    public boolean leaf;
    public XmlNode parent;
    public HashMap<String, String> attributes;
    public ArrayList<XmlNode> children;
    /**
     * Maps each tag name to the index in children of the first child with that tag. Later siblings
     * with the same tag are reachable only by walking children.
     */
    public HashMap<String, Integer> childIndexes;

    public XmlNode()
    {
        tagName = "";
        text = "";
        leaf = true;
        parent = null;
        attributes = new HashMap();
        children = new ArrayList();
        childIndexes = new HashMap();
    }

    /**
     * Detaches and empties the subtree recursively; tagName, text and leaf keep their values.
     */
    public void reset()
    {
        parent = null;
        attributes.clear();
        childIndexes.clear();
        for (XmlNode c : children) { c.reset(); }
        children.clear();
    }

    /**
     * Depth-first search that checks direct children before descending. A deeper match is returned
     * whether or not it has children of its own.
     */
    public XmlNode findDescendant(String tag)
    {
        if(this.childIndexes.containsKey(tag))
        {
            return this.getChild(tag);
        }
        // Example: for <a><b/><c><d/></c></a>, a search for d from a misses a's own index, skips
        // leaf b, and finds d in c's index.
        for(XmlNode c : this.children)
        {
            // A leaf child holds nothing below it, and its own tag was already checked through
            // childIndexes above.
            if(c.children.isEmpty())
            {
                continue;
            }
            XmlNode child = c.findDescendant(tag);
            // A miss comes back as an empty node whose tagName is empty, so comparing the name
            // tells a hit from a miss.
            if(child.tagName.equals(tag))
            {
                return child;
            }
        }
        return new XmlNode();
    }

    public XmlNode getChild(String tag)
    {
        if(this.childIndexes.containsKey(tag))
        {
            return this.children.get(this.childIndexes.get(tag));
        }
        return new XmlNode();
    }

    public boolean parseStream(InputStream is)
    {
        // InputStreamReader without a charset decodes with the platform default encoding.
        return parseReader(new InputStreamReader(is));
    }

    public boolean parseReader(Reader reader)
    {
        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces on, getName and getAttributeName give local names, so tagName and
            // attribute keys hold no prefixes.
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            try
            {
                parser.setInput(reader);
                int eventType = parser.getEventType();
                XmlNode node = this;
                boolean root = true;
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    if(node == null)
                    {
                        continue;
                    }
                    if (eventType == XmlPullParser.START_TAG)
                    {
                        // The first start tag fills this node; later ones become children of the current node.
                        XmlNode child = root ? this : new XmlNode();
                        child.tagName = parser.getName();
                        if (!root)
                        {
                            child.parent = node;
                            node.children.add(child);
                            node.leaf = false;
                            if (!node.childIndexes.containsKey(child.tagName))
                            {
                                node.childIndexes.put(child.tagName, node.children.size() - 1);
                            }
                        }
                        for (int i = 0; i < parser.getAttributeCount(); i++)
                        {
                            String key = parser.getAttributeName(i);
                            String value = parser.getAttributeValue(i);
                            child.attributes.put(key, value);
                        }
                        node = child;
                        root = false;
                    }
                    // Each TEXT event replaces the current node's text, so the last text run wins,
                    // including whitespace that follows a closed child.
                    if (eventType == XmlPullParser.TEXT)
                    {
                        node.text = parser.getText();
                    }
                    if (eventType == XmlPullParser.END_TAG)
                    {
                        node = node.parent;
                    }
                    eventType = parser.next();
                }
            }
            finally
            {
                // The reader is closed even when parsing throws. The exception then turns into
                // false below, leaving whatever part of the tree was already built.
                reader.close();
            }
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    public boolean parseString(String data)
    {
        return parseReader(new StringReader(data));
    }

    public final boolean write(XmlSerializer serializer)
    {
        try
        {
            serializer.startTag("", this.tagName);
            // Attribute order follows HashMap iteration, not the parsed order.
            for (String k : this.attributes.keySet())
            {
                serializer.attribute("", k, this.attributes.get(k));
            }
            for (XmlNode c : this.children)
            {
                c.write(serializer);
            }
            // Text is written only for nodes without children, so text on a parent node is not
            // serialized.
            if(this.children.size() == 0)
            {
                serializer.text(this.text);
            }
            serializer.endTag("", this.tagName);
            // Only a node with no parent ends the document, so writing a subtree of a parsed tree
            // leaves the document open.
            if(this.parent == null)
            {
                serializer.endDocument();
            }
            return true;
        }
        catch(Exception ex)
        {
            return false;
        }
    }

    @Override
    public String toString()
    {
        // Returns an empty string if the serializer cannot target the writer, if write fails, or
        // if flushing fails.
        String str = "";
        XmlSerializer se = Xml.newSerializer();
        StringWriter w = new StringWriter();
        try
        {
            se.setOutput(w);
        }
        catch (Exception ex)
        {
            return str;
        }
        if(this.write(se))
        {
            try
            {
                se.flush();
            }
            catch (Exception ex)
            {
                return str;
            }
            str = w.toString();
        }
        return str;
    }
}
