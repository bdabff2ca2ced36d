/*
 * Mutable holder with a getter and setter per field and no logic; each screen fills only the
 * fields it needs.
 */
package com.example.administrator.workers.common.http.volley;

import android.net.Uri;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * General list item: the screens give the fields their own meanings (see the callers).
 */
public class MyEntity {
    /**
     * A plain int, so an entity never given a type reads 0.
     */
    private int type;
    private String text;
    private String id;
    private JSONObject jsonObject;
    /**
     * The setter keeps the passed list itself, so later changes by the caller show through.
     */
    private List<JSONObject> jsonObjectList;
    /**
     * path, file and uri are set independently; nothing keeps them pointing at the same image.
     */
    private String path;
    private File file;
    private Uri uri;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public List<JSONObject> getJsonObjectList() {
        return jsonObjectList;
    }

    public void setJsonObjectList(List<JSONObject> jsonObjectList) {
        this.jsonObjectList = jsonObjectList;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
