package com.a.a;

import com.dd.plist.PropertyListFormatException;
import com.dd.plist.PropertyListParser;

import java.io.IOException;
import java.text.ParseException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Stand-in for the parser of the obfuscated property-list library the tarot code was built with;
 * hands on to dd-plist's PropertyListParser (XML, binary, ASCII and GNUstep lists).
 */
public class m {

    /** The root node of the property list in the bytes. */
    public static PlistNode a(byte[] bytes)
            throws IOException, l, ParseException, ParserConfigurationException, SAXException {
        try {
            return PlistNode.wrap(PropertyListParser.parse(bytes));
        } catch (PropertyListFormatException e) {
            throw new l(e.getMessage(), e);
        }
    }
}
