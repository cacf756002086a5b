/*
 * Wraps an org.json JSONObject and pairs with JsonList for nested arrays. Getters swallow
 * JSONException and return null for strings, objects and arrays and -1000 for numbers, while the
 * put methods log a failed put instead of throwing.
 */
package com.valbeza.view.astro;

import android.util.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMap{

    private final JSONObject json;

    public JsonMap(JSONObject json){
        this.json=json;
    }

    public JsonMap(){
        this.json=new JSONObject();
    }

    public boolean has(String name){
        return json.has(name);
    }

    public int getInt(String name){
        // -1000 comes back both for a missing or non-numeric key and for a stored -1000; has tells
        // a missing key apart.
        int i=-1000;
        try {
            i=json.getInt(name);
        } catch (JSONException ignore) {}
        return i;
    }

    public JsonList getArray(String name){
        JsonList list=null;
        try {
            list=new JsonList(json.getJSONArray(name));
        } catch (JSONException ignore) {}
        return list;
    }

    public String getString(String name){
        String s=null;
        try {
            s=json.getString(name);
        } catch (JSONException ignore) {}
        return s;
    }

    public double getDouble(String name){
        double d=-1000;
        try {
            d=json.getDouble(name);
        } catch (JSONException ignore) {}
        return d;
    }

    public JsonMap getObject(String name){
        JsonMap m=null;
        try {
            m=new JsonMap(json.getJSONObject(name));
        } catch (JSONException ignore) {}
        return m;
    }

    public void putInt(String name,int value) {
        try {
            json.put(name,value);
        } catch (JSONException e) {
            Log.e(JsonMap.class.getSimpleName(), "error to put", e);
        }
    }

    /**
     * Copies the key names into a new JsonList of strings, in whatever order the JSONObject
     * iterator gives.
     */
    public JsonList keys(){
        Iterator<String> iterator=json.keys();
        JsonList list=new JsonList();
        while(iterator.hasNext()){
            list.add(iterator.next());
        }
        return list;
    }

    public void putString(String name,String value) {
        try {
            json.put(name,value);
        } catch (JSONException e) {
            Log.e(JsonMap.class.getSimpleName(), "error to put", e);
        }
    }

    public void putObject(String name,JSONObject value) {
        try {
            json.put(name,value);
        } catch (JSONException e) {
            Log.e(JsonMap.class.getSimpleName(), "error to put", e);
        }
    }

    @Override
    public String toString(){
        // The label is fixed text; the payload is the JSONObject's own compact JSON string.
        return "NSDictionary{" +
                "obj=" + json +
                '}';
    }
}
