/*
 * Builds, per instance, a map from six dimension keys to lists of relation texts. Each list holds
 * exactly one text, and getCodes hands out the map itself, so a caller's change is seen by every
 * later reader.
 */
package com.valbeza.app.compatibility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relation texts per compatibility dimension, keyed like the engine's "max" (moqi, qinmi, jiban,
 * jiqing, chengnuo, wanle). The first text of a list is the one shown after "two_relation".
 */
public class CodeTable {
    private final Map<String, List<String>> codes = new HashMap<>();

    public CodeTable() {
        add("moqi", "Kindred spirits who understand each other without words");
        add("qinmi", "Close companions who share everything");
        add("jiban", "A bond that holds through good times and bad");
        add("jiqing", "A spark that keeps the fire burning");
        add("chengnuo", "Steady partners who keep their promises");
        add("wanle", "Playmates who make every day fun");
    }

    /**
     * A repeated key replaces the earlier list instead of adding to it.
     */
    private void add(String key, String text) {
        List<String> texts = new ArrayList<>();
        texts.add(text);
        codes.put(key, texts);
    }

    public Map<String, List<String>> getCodes() {
        return codes;
    }
}
