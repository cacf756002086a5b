/*
 * Wraps an org.json JSONArray with getters that never throw: a missing index or wrong type yields
 * null for objects and strings and -1000 for doubles, so callers must check for those values.
 */
package com.valbeza.view.astro;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonList{

    private final JSONArray array;

    public JsonList(JSONArray array){
        this.array=array;
    }

    public JsonList(){
        this.array=new JSONArray();
    }

    public int size(){
        return array.length();
    }

    public JsonMap getObject(int i){
        JsonMap m=null;
        try {
            m=new JsonMap(array.getJSONObject(i));
        } catch (JSONException ignore) {}
        return m;
    }

    public String getString(int i){
        String s=null;
        try {
            s=array.getString(i);
        } catch (JSONException ignore) {}
        return s;
    }

    public double getDouble(int i){
        // A stored -1000 comes back the same way, so it cannot be told apart from a failure.
        double d=-1000;
        try {
            d=array.getDouble(i);
        } catch (JSONException ignore) {}
        return d;
    }

    public void add(String e){
        array.put(e);
    }
}
