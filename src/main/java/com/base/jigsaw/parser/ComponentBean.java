/*
 * Turns a JSON object into a tree of beans. It reads each field with a default and recurses into
 * children, so a missing field falls back to its default instead of failing.
 */
package com.base.jigsaw.parser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One component of a page description: its level ("view", "text", "image", "button", "gsText"),
 * place and size in design pixels, look, the event a click sends, and its children.
 */
public class ComponentBean {
    public String id;
    public String level;
    public int x;
    public int y;
    public int width;
    public int height;
    public String text;
    public int textSize;
    public String textColor;
    public String background;
    public String src;
    public String event;
    public final List<ComponentBean> children = new ArrayList<>();

    public static ComponentBean parse(JSONObject object) {
        ComponentBean bean = new ComponentBean();
        // optString gives "" for a missing id or text.
        bean.id = object.optString("id");
        // A missing level means a plain container, "view".
        bean.level = object.optString("level", "view");
        bean.x = object.optInt("x");
        bean.y = object.optInt("y");
        // -1 marks a missing width or height; BaseView turns a negative size into WRAP_CONTENT.
        bean.width = object.optInt("width", -1);
        bean.height = object.optInt("height", -1);
        bean.text = object.optString("text");
        // Text size defaults to 14 design pixels.
        bean.textSize = object.optInt("textSize", 14);
        // The null fallbacks let BaseView and the widgets skip a colour, background, image or
        // click that is absent.
        bean.textColor = object.optString("textColor", null);
        bean.background = object.optString("background", null);
        bean.src = object.optString("src", null);
        bean.event = object.optString("event", null);
        JSONArray children = object.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            // Recursion builds the whole subtree in document order; every element of children must
            // be a JSON object.
            bean.children.add(parse(children.optJSONObject(i)));
        }
        return bean;
    }
}
